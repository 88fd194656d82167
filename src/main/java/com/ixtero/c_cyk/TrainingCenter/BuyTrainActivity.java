/*
 * Lets a signed-in user pick courses of one kind (live, video or training, chosen by the "bigtype"
 * extra), see a running total and start an order. onCreate reads the launch extras and binds the
 * views, then requests the user's points balance and the first page of rows into news. Taps on
 * rows or on the select-all bar update biaojilist and dianjimap, and those two collections drive
 * both the row icons and the totals. The totals go into the money and jifen fields, which the
 * checkout branch of onClick reads to build a SingleEntity for DetermineOrderActivity.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购买课程
 */
public class BuyTrainActivity extends BaseActivity implements OnClickListener {

    /**
     * Pull-to-refresh list that shows the rows held in news through adapterList.
     */
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private  LinearLayout goumaione;
    private RelativeLayout message_edit;
    private LinearLayout layout,sanchu_goumai;
    private TextView quanxuan,xianjian,yuanjia,sanchu,biaoji;
    //标记点击的list
    private List<String> biaojilist= new ArrayList<String>();
    /**
     * Spend threshold for the discount: once the summed money reaches it, money is multiplied by
     * discount_rate. Defaults to 0 when the extra is missing.
     */
    private String backup6;
    private int full_cut;
    /**
     * Holds the dialog last built by initReturnBack, so its button callbacks can dismiss it.
     */
    protected Dialog dialogVersion;
    /**
     * Points balance parsed from the "sum" field of the getinterlist reply, and compared with
     * jifen at checkout.
     */
    private int userIntegral;
    private String name="";
    private String classno;
    private String bigtype;
    /**
     * Invitation code of the logged-in user, or empty when nobody is logged in; it is sent with
     * both network requests.
     */
    private String userno="";
    private String lottype;
    private ImageView xuanzetubiao,xuanzetubiao_goumai;
    /**
     * Rows as returned by the server, each cast to Map<String, Object> wherever it is read.
     */
    private List<Object> news = new ArrayList<Object>();

    private boolean tig=false;
    /**
     * True after select-all is tapped; getItemView reads it first, but dianjimap then decides the
     * icon.
     */
    private boolean tig_quan=false;
    /**
     * True means the next tap on the select-all bar selects every row, and false means it clears
     * them; the handler sets it back to true after each single-row tap.
     */
    private boolean is_xuanzhong=true;
    private boolean flat=true;
    /**
     * Position string mapped to "xuanzhong" for each selected row, so recycled row views can
     * restore their icon while scrolling.
     */
    private Map<String,String> dianjimap=new HashMap<String, String>();
    /**
     * Multiplier applied once the threshold is reached; defaults to 1, which leaves prices
     * unchanged.
     */
    float discount_rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 整个界面的布局，包括顶部的导航条
        addContentView(initBar(R.layout.activity_center_list_layout), params);
        // All extras are read before setBar and init, because both switch on bigtype.
        name =getIntent().getStringExtra("title");
        classno =getIntent().getStringExtra("classno");
        bigtype =getIntent().getStringExtra("bigtype");
        lottype =getIntent().getStringExtra("lottype");
        full_cut =getIntent().getIntExtra("full_cut",0);
        discount_rate =getIntent().getFloatExtra("discount_rate",1);
        Log.i("DetailBottomToolView", "BuyTrainActivity=====");
        setBar();
        init();
        // userno has to be set before the two requests below, since both of them send it.
        userno= application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"";
        getUserIntegral();
        getdata(bigtype);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        layout=(LinearLayout)findViewById(R.id.message_edit_goumai);
        goumaione= (LinearLayout) findViewById(R.id.goumaione);
        listView = (XListView) findViewById(R.id.message_list_listview);
        sanchu=(TextView)findViewById(R.id.sanchu);
        biaoji=(TextView)findViewById(R.id.biaoji);
        quanxuan=(TextView)findViewById(R.id.quanxuan);
        xianjian=(TextView)findViewById(R.id.xianjian);
        yuanjia=(TextView)findViewById(R.id.yuanjia);
        xuanzetubiao=(ImageView)findViewById(R.id.xuanzetubiao);
        goumaione.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        message_edit = (RelativeLayout) findViewById(R.id.relativeLayout);
        sanchu_goumai=(LinearLayout)findViewById(R.id.sanchu_goumai);
        xuanzetubiao_goumai=(ImageView)findViewById(R.id.xuanzetubiao_goumai);
        message_edit.setBackgroundColor(getResources().getColor(R.color.white));
        //停止加载更多
        listView.setPullLoadEnable(false);
        //点击事件
        sanchu.setOnClickListener(this);
        goumaione.setOnClickListener(this);
        message_edit.setOnClickListener(this);
        sanchu_goumai.setOnClickListener(this);
        biaoji.setOnClickListener(this);
        quanxuan.setOnClickListener(this);
        xuanzetubiao.setOnClickListener(this);
        // The adapter wraps the same news list that getNews fills, so notifyDataSetChanged is
        // enough to show new rows.
        adapterList=new CommonObjectAdapter(news);
        if (news.size()==0){
        }
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            // Builds or recycles a row view and reads its map from news by position, not from the
            // data parameter.
            @Override
            public View getItemView(final List<Object> data, final int position, View convertView, ViewGroup parent) {
                Map<String, Object> shujuji=(Map<String, Object>)news.get(position);
                ViewHolder holder=null;
                // A new view gets a fresh ViewHolder stored as its tag, and a recycled view gets
                // its holder back from that tag.
                if(convertView==null){
                    final ViewHolder[] finalHolder = {null};
                    finalHolder[0] =new ViewHolder();
                    convertView=getLayoutInflater().inflate(R.layout.item_b_train_info,null);
                    finalHolder[0].item_layout= (LinearLayout) convertView.findViewById(R.id.item_layout);
                    finalHolder[0].shuomin= (RelativeLayout) convertView.findViewById(R.id.shuomin);
                    finalHolder[0].imageView= (ImageView) convertView.findViewById(R.id.item_fragement02_img);
                    finalHolder[0].title=(TextView) convertView.findViewById(R.id.item_fragement02_name);
                    finalHolder[0].content=(TextView) convertView.findViewById(R.id.item_yishengname);
                    finalHolder[0].time=(TextView) convertView.findViewById(R.id.item_fragement02_title);
                    finalHolder[0].xuanzhonglayout=(LinearLayout) convertView.findViewById(R.id.xuanzhonglayout);
                    finalHolder[0].xuanzhongtubiao=(ImageView) convertView.findViewById(R.id.xuanzhongtubiao);
                    finalHolder[0].item_fragement02_v=(LinearLayout)convertView.findViewById(R.id.item_fragement02_v);
                    finalHolder[0].item_fragement02_text=(TextView) convertView.findViewById(R.id.item_fragement02_text);
                    holder =finalHolder[0];
                    convertView.setTag(finalHolder[0]);
                }else{
                    holder=(ViewHolder) convertView.getTag();
                }
                holder.xuanzhonglayout.setVisibility(View.VISIBLE);
                // The icon's tag mirrors its drawable id, so Dianjixuanze can tell the current
                // state by reading the tag.
                if (tig_quan){
                    //点击全选没变色的时候
                    holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_selected);
                    holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_selected);
                }else{
                    holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_unselected);
                    holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_unselected);
                }
                // This check runs after the select-all branch and always overrides it. That still
                // works after select-all, because select-all also puts every index into dianjimap.
                if (dianjimap.get(""+position)!=null&&dianjimap.get(""+position).equals("xuanzhong")){
                    //点击单个变色的时候
                    holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_selected);
                    holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_selected);
                    Log.i("DetailBottomToolView","dianjimap.get(position)!=null&&dianjimap"+dianjimap.get(position));
                }else{
                    //向下滑动没点击肯定是没变色的
                    holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_unselected);
                    holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_unselected);
                    Log.i("DetailBottomToolView","dianjimap.get(position)==null&&dianjimap");
                }
                holder.shuomin.setVisibility(View.GONE);
                // A new listener is attached on every bind, so a recycled view always toggles the
                // position it shows now.
                holder.item_layout.setOnClickListener(new Dianjixuanze(holder,position));


                String SamllImgUrl= (String) shujuji.get("img");
                if (SamllImgUrl!=null&&!"".equals(SamllImgUrl)) {
                    // The server sends relative image paths, which are joined to
                    // MCBaseAPI.API_SERVER_ROOT; rows without a path keep whatever image the
                    // recycled view had.
                    SamllImgUrl = MCBaseAPI.API_SERVER_ROOT + SamllImgUrl;
                    //图片
                    Picasso.with(BuyTrainActivity.this)
                            .load(SamllImgUrl)
                            .resize((int) (100 * Config.DENSITY), (int) (70 * Config.DENSITY))
                            .centerCrop().into(holder.imageView);

                }
                //时间
                String starttime="";
                String endtime="";
                // Dates arrive wrapped as "/Date(...)"; the wrapper is removed before Tool turns
                // the number into text.
                if (!StringUtil.checkNull(""+shujuji.get("starttime"))){
                    starttime=Tool.getMilliToDate22((shujuji.get("starttime")+"").replace("/Date(","").replace(")",""));
                }
                if (!StringUtil.checkNull(""+shujuji.get("endtime"))){
                    endtime=Tool.getMilliToDate22((shujuji.get("endtime")+"").replace("/Date(","").replace(")",""));
                }
                //名称
                holder.title.setText(StringUtil.nonEmpty((String) shujuji.get("name")));
                //金额
                String jifen="";
                if (!StringUtil.checkNull(""+shujuji.get("internum"))){
                    // numtype "1" labels the price as points and formats it with formatjifen; any
                    // other value labels it as an amount with two-place formatting.
                    if ("1".equals(((String) shujuji.get("numtype")))){
                        jifen="积分"+Tool.formatjifen(Double.valueOf(""+shujuji.get("internum")));
                    }else{
                        jifen="金额"+Tool.formattow(Double.valueOf(""+shujuji.get("internum")));
                    }
                }
                // Each course type fills the text views in its own way. Live shows teacher and
                // price plus a start time formatted by getMilliToDate5, video shows numses and
                // pages, and training shows a start-to-end range.
                switch (bigtype){
                    case "1":
                        //直播
                        holder.item_fragement02_v.setVisibility(View.GONE);
                        holder.content.setText(StringUtil.nonEmpty(""+shujuji.get("theteacher"))+"   "+jifen);
                        //时间
                        if (!StringUtil.checkNull(""+shujuji.get("starttime"))){
                            starttime=Tool.getMilliToDate5((shujuji.get("starttime")+"").replace("/Date(","").replace(")",""));
                        }
                        holder.time.setText("直播时间："+starttime);
                        break;
                    case "0":
                        //视频
                        holder.time.setVisibility(View.GONE);
                        holder.item_fragement02_v.setVisibility(View.VISIBLE);
                        holder.item_fragement02_text.setText(shujuji.get("numses")+"次");
                        holder.content.setText(jifen+"    可观看天数 "+StringUtil.nonEmpty(""+shujuji.get("pages")));
                        break;
                    case "2":
                        //培训
                        holder.item_fragement02_v.setVisibility(View.GONE);
                        holder.content.setText(StringUtil.nonEmpty(""+shujuji.get("theteacher"))+"   "+jifen);
                        holder.time.setText("培训时间："+starttime+"至"+endtime);
                        break;
                }
                return convertView;
            }

            // Click handler bound to one row position and its holder. It flips the selection, then
            // leaves the totals to mHandler.
            class Dianjixuanze implements View.OnClickListener{
                int num;
                ViewHolder holder;
                Dianjixuanze(ViewHolder holder, int num){
                    this.holder=holder;
                    this.num=num;
                }
                @Override
                public void onClick(View v) {
                    //单点击变色
                    if ((Integer)holder.xuanzhongtubiao.getTag()==R.mipmap.healthecord_unselected){
                        holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_selected);
                        holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_selected);
                        // A selection adds the position to both biaojilist and dianjimap; a
                        // deselection below removes it from both.
                        biaojilist.add(num+"");
                        dianjimap.put(num+"","xuanzhong");
                        Log.i("DetailBottomToolView","dianjimap.put(num+ \"\",\"xuanzhong\");"+dianjimap.get(num+""));
                    }else{
                        holder.xuanzhongtubiao.setImageResource(R.mipmap.healthecord_unselected);
                        holder.xuanzhongtubiao.setTag(R.mipmap.healthecord_unselected);
                        dianjimap.remove(num+"");
                        Log.i("DetailBottomToolView","dianjimap.remove(num);");
                        // The iterator removes every matching entry, so no stale copy of the
                        // position is left behind.
                        Iterator<String> iterator = biaojilist.iterator();
                        while(iterator.hasNext()){
                            String integer = iterator.next();
                            if(integer.equals((num+""))){
                                iterator.remove();
                            }
                        }
                    }
                    // Totals are recomputed in mHandler and not here, so single taps and the
                    // handler share one summing path.
                    Message message=new Message();
                    message.what=1;
                    mHandler.sendMessage(message);
                }
            }
            class ViewHolder{
                ImageView imageView;
                TextView title;
                TextView content;
                TextView time;
                LinearLayout  xuanzhonglayout,item_layout,item_fragement02_v;
                TextView item_fragement02_text;
                ImageView xuanzhongtubiao;
                RelativeLayout shuomin;
            }

        });
        listView.setAdapter(adapterList);

        // Refresh clears all selection state and the displayed prices before reloading, so no
        // stale positions point into the new list.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getUserIntegral();
                biaojilist.clear();
                is_xuanzhong=true;
                tig_quan=false;
                dianjimap.clear();
                xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_unselected);
                xianjian.setText("￥ "+0);
                yuanjia.setText("原价 ￥ "+0);
                getdata(bigtype);
                listView.stopRefresh();
                listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
                onLoad();
            }
            @Override
            public void onLoadMore() {
                // Asks for the next page; load-more is turned off in init and again once every row
                // has been received.
                getNews(2,bigtype);
                onLoad();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Sets the title from bigtype; any value other than "0", "1" or "2" leaves the title
     * unchanged.
     */
    private void setBar() {
        switch (bigtype){
            case "1":
                infor.setText("购买直播");
                break;
            case "0":
                infor.setText("购买视频");
                break;
            case "2":
                infor.setText("购买培训");
                break;
        }
        back.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BuyTrainActivity.this.onBackKey();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyTrainActivity.this.onBackKey();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The select-all bar toggles between selecting every row and clearing every selection.
            case R.id.relativeLayout:
                if (is_xuanzhong){
                    is_xuanzhong=false;
                    tig_quan=true;
                    // Totals restart at zero and are summed over all of news, because select-all
                    // ignores earlier single taps.
                    money=0;
                    jifen=0;
                    int num=0;
                    biaojilist.clear();
                    // Each row index is recorded as selected, and its price is added to jifen or
                    // money according to numtype.
                    for (Object map:news) {
                        biaojilist.add(num+"");
                        dianjimap.put(num+"","xuanzhong");
                        num++;
                        Map<String, Object> onemap = (Map<String, Object>) map;
                        if (!StringUtil.checkNull("" + onemap.get("internum"))) {
                            if ("1".equals(((String) onemap.get("numtype")))) {
                                jifen += Float.valueOf("" + onemap.get("internum"));
                            } else {
                                money += Float.valueOf("" + onemap.get("internum"));
                            }
                        }
                        if (money == 0) {
                            xianjian.setText("￥ " + Tool.formattow(money));
                            yuanjia.setText("原价 ￥ " + Tool.formattow(money));
                        } else {
                            xianjian.setText("￥ " + Tool.formattow(money));
                            yuanjia.setText("原价 ￥ " + Tool.formattow(money));
                        }
                    }
                    // Example: two money rows of 30 and 20 with full_cut 50 and discount_rate 0.8
                    // give money 50, which is not below 50. The current price therefore shows 40,
                    // while the original price stays at 50.
                    if (!(money < full_cut)) {
                        money =(money*(float) discount_rate);
                        xianjian.setText("￥ " + Tool.formattow(money));
                    }
                    xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_selected);
                    adapterList.notifyDataSetChanged();
                }else{
                    biaojilist.clear();
                    is_xuanzhong=true;
                    tig_quan=false;
                    dianjimap.clear();
                    xianjian.setText("￥ "+0);
                    yuanjia.setText("原价 ￥ "+0);
                    xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_unselected);
                    adapterList.notifyDataSetChanged();
                }
                break;
            // Checkout only runs when at least one row is selected, and it uses the money and
            // jifen last computed here or in mHandler.
            case R.id.sanchu_goumai:
                if (biaojilist.size()>0){

                    // A points purchase is stopped with a dialog when the balance parsed into
                    // userIntegral is below the points total.
                    if (jifen!=0&&userIntegral<jifen) {
                        Log.i("DetailBottomToolView","userIntegral == "+userIntegral+"   积分数 == "+jifen);
                        initReturnBack("您的积分不够！");
                        return;
                    }
                    ArrayList<OrderProduct> orderItems = new ArrayList<OrderProduct>();
                    // One OrderProduct with quantity 1 is made per selected position, holding the
                    // row's shop number, name, price type and price.
                    for (String num:biaojilist) {
                        if (!StringUtil.checkNull(num)&& news != null && news.size() > 0) {
                            int position = Integer.parseInt(num);
                            Map<String,Object> shujuji = (Map<String, Object>) news.get(position);
                            OrderProduct orderProduct = new OrderProduct();
                            orderProduct.setT_singlecode(""+shujuji.get("shopNo"));
                            orderProduct.setImageURL(MCBaseAPI.API_SERVER+shujuji.get("img"));
                            orderProduct.setName(""+shujuji.get("name"));
                            orderProduct.setSpecifications("");
                            orderProduct.setSingle_is_rmb(""+shujuji.get("numtype"));
                            // A missing price becomes 0 and is never parsed.
                            orderProduct.setT_money(StringUtil.checkNull(""+shujuji.get("internum"))?0:Float.parseFloat(""+shujuji.get("internum")));
                            //数量
                            orderProduct.setT_num(1);
                            orderProduct.setT_btype(1);
                            orderProduct.setT_skuno("");
                            orderItems.add(orderProduct);
                        }
                    }
                    SingleEntity singleEntity = new SingleEntity();
                    singleEntity.setOrderItems(orderItems);
                    singleEntity.setOrderType(1);
                    singleEntity.setFull_cut(""+full_cut);
                    singleEntity.setDiscount_rate(""+discount_rate);
                    Log.i("DetailBottomToolView","fullCut:"+full_cut);
                    Log.i("DetailBottomToolView","discount_rate:"+discount_rate);
                    // jifen is truncated to an int for the points field of the order.
                    singleEntity.setT_Giftcard((int)jifen);
                    singleEntity.setHospitalNo("");
                    // A nonzero money total marks the order as paid in money and uses the amount
                    // after any discount. Otherwise the order is marked as paid in points and uses
                    // the points total.
                    if (money!=0){
                        singleEntity.setSingle_is_rmb("0");
                        singleEntity.setMarketvaluePrice(money);
                    }else{
                        singleEntity.setSingle_is_rmb("1");
                        singleEntity.setMarketvaluePrice(jifen);
                    }
                    Intent intent_peixun = new Intent(this,DetermineOrderActivity.class);
                    intent_peixun.putExtra("singleEntity", singleEntity);
                    intent_peixun.putExtra("num", 1);
                    goActivity(intent_peixun);
                }
                break;
        }
    }
    public void getdata(String type){
        getNews(1,type);
    }
    /**
     * Runs after each single-row tap and recomputes money and jifen from biaojilist alone.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Select-all state is reset, so the next tap on the select-all bar selects all rows
            // again.
            is_xuanzhong=true;
            tig_quan=false;
            xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_unselected);
            money=0;
            jifen=0;
            // The bar's icon shows selected only when every loaded row is in biaojilist.
            if (biaojilist.size()==news.size()){
                xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_selected);
            }else{
                xuanzetubiao_goumai.setImageResource(R.mipmap.healthecord_unselected);
            }
            // Sums points and money over the selected rows. The labels are rewritten on each pass,
            // so the last pass leaves the full totals on screen.
            for (String num:biaojilist) {
                if (!StringUtil.checkNull(num)&& news != null && news.size() > 0) {
                    int position = Integer.parseInt(num);
                    Log.i("BuyTrainActivity", "position = "+position);
                    Map<String,Object> shujuji = (Map<String, Object>) news.get(position);
                    if (!StringUtil.checkNull(""+shujuji.get("internum"))){
                        if ("1".equals(((String) shujuji.get("numtype")))){
                            jifen+=Float.valueOf(""+shujuji.get("internum"));
                        }else{
                            money+=Float.valueOf(""+shujuji.get("internum"));
                        }
                    }
                    // The labels show the money total, except that a mix with a zero money part
                    // shows 0.
                    if (jifen==0){
                        xianjian.setText("￥ "+Tool.formattow(money));
                        yuanjia.setText("原价 ￥ "+Tool.formattow(money));
                    }else{
                        if (money==0){
                            xianjian.setText("￥ "+0);
                            yuanjia.setText("原价 ￥ "+0);
                        }else{
                            xianjian.setText("￥ "+Tool.formattow(money));
                            yuanjia.setText("原价 ￥ "+Tool.formattow(money));
                        }
                    }
                }else{
                    xianjian.setText("￥ "+0);
                    yuanjia.setText("原价 ￥ "+0);
                }
            }
            // With nothing selected the loop above never runs, so the labels are set to zero here.
            if (biaojilist.size()==0){
                xianjian.setText("￥ "+0);
                yuanjia.setText("原价 ￥ "+0);
            }
            //达到满减金额时，按折扣计算价格
            if ( !(money<full_cut)) {
                money =(money*(float) discount_rate);
                xianjian.setText("￥ "+Tool.formattow(money));
            }
        }
    };
    /**
     * Running totals shared by mHandler, the select-all branch and checkout; money may already be
     * discounted when checkout reads it.
     */
    float money=0;
    float jifen=0;
    /**
     * shuaxintype 1 starts a fresh load by clearing news; any other value appends the next page.
     */
    private void getNews(int shuaxintype,String type) {
        // Page size of 99, so the page index is news.size() / 99. Example: 0 rows give page 0, and
        // 120 rows give page 1.
        int pageCount=99;
        if (shuaxintype==1){
            news.clear();
            adapterList.notifyDataSetChanged();
        }
        // The request runs through DataRequestSynchronization, and its callback, given a Handler
        // created here, appends to news and updates the list.
        new DataRequestSynchronization(new Handler(), this).getshoperorderlist(classno,news.size() / pageCount, pageCount,bigtype, userno, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    Log.i("getconsinclass", "" + base.getResult());
                    if (list != null) {
                        news.addAll(list);
                    }
                    // Load-more is turned off once the rows loaded reach the total count reported
                    // by the server.
                    if (news.size() >= base.getCount()) {
                        listView.setPullLoadEnable(false);
                    }
                    adapterList.notifyDataSetChanged();
                } else {
                    // On failure the server message is shown in a toast and news is left as it is.
                    showToast("" + base.getMessage());
                }
                // Called on both outcomes, so the refresh spinners and the loading dialog always
                // stop.
                onLoad();
            }
        });
    }
    /**
     * Stops both list animations, stamps the refresh time and closes the loading dialog; it also
     * runs straight after a refresh or load-more starts.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }
    /**
     * 获取用户积分
     */
    public void getUserIntegral() {
        // Only a successful reply whose result is a Map updates userIntegral, so any other reply
        // keeps the previous balance.
        new DataRequestSynchronization(new Handler(), this).getinterlist(userno,new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() != null && base.getResult() instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) base.getResult();
                        userIntegral = Integer.parseInt("" + map.get("sum"));
                    }
                }
            }
        });
    }
    /**
     * Shows a two-button message dialog in which both buttons just close it, used here for the
     * not-enough-points notice.
     */
    private void initReturnBack(String message) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String str) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle(message);
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(this,dialogInfo, false);
        dialogVersion.show();
    }
}
