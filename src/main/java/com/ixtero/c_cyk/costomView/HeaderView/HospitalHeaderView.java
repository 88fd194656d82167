/*
 * Fills a hospital header from one map of fields and sends taps to other screens. The constructor
 * inflates the layout, binds the child views and wires the listeners. setyiyuandata then writes
 * the name, counts, address, hours, up to five tag labels and the cover image, and keeps the map
 * for onClick. The QR icon and the introduction row read that stored map, so setyiyuandata must
 * run before they are tapped. A tap on the cover opens the image pager on the URL list that
 * setyiyuandata rebuilds.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.BaiduMapActivity;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.Activity.QRCodeActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView name, guanzhushu,dizhi,biaoqian1,biaoqian2,biaoqian3,biaoqian4,biaoqian5,yiyeshijian;
    private RelativeLayout layout1, layout3;
    private RelativeLayout jieshao_layout, dizhi_layout;
    private ImageView erweima,headerimg;
    private int jishu;
    private Map map;
    private Context context;
    private int viewType;
    final ArrayList<String> bigImgUrlList = new ArrayList<>();
    private LinearLayout biejing;
    private YTBApplication application;
    /**
     * Only calls super. The layout is not inflated and no child views are looked up, so
     * setyiyuandata and the click handlers need the other constructor.
     */
    public HospitalHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public HospitalHeaderView(Context context,
                              YTBApplication application,
                              int viewType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why initView can then find them with findViewById.
        inflater.inflate(R.layout.hospital_header_layout, this);
        this.context=context;
        this.viewType=viewType;
        this.application = application;
        initView();
        initData();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.tv1);
        headerimg = (ImageView) findViewById(R.id.item_fragement02_img);
        erweima = (ImageView) findViewById(R.id.erweima);
        guanzhushu = (TextView) findViewById(R.id.tv2);
        biaoqian1 = (TextView) findViewById(R.id.biaoqian1);
        biaoqian2 = (TextView) findViewById(R.id.biaoqian2);
        biaoqian3 = (TextView) findViewById(R.id.biaoqian3);
        biaoqian4 = (TextView) findViewById(R.id.biaoqian4);
        biaoqian5 = (TextView) findViewById(R.id.biaoqian5);
        dizhi = (TextView) findViewById(R.id.dizhi_text);
        yiyeshijian = (TextView) findViewById(R.id.yiyeshijian_text);
        layout1 = (RelativeLayout) findViewById(R.id.jieshao_layout);
        layout3 = (RelativeLayout) findViewById(R.id.dizhi_layout);
        biejing= (LinearLayout) findViewById(R.id.layout_doctor_infor_item_fragment02);
        jieshao_layout= (RelativeLayout) findViewById(R.id.jieshao_layout);
        dizhi_layout = (RelativeLayout) findViewById(R.id.dizhi_layout);
        erweima.setOnClickListener(this);
        jieshao_layout.setOnClickListener(this);
        dizhi_layout.setOnClickListener(this);
        // The height is the width times 0.5733333333333334, truncated to int. With a 1080-pixel
        // width the box is 1080 by 619.
        biejing.setLayoutParams(new LayoutParams(Config.SCREEN_WIDTH, (int) (Config.SCREEN_WIDTH * 0.5733333333333334)));
        headerimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //点击封面图片显示大图·
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The list is empty until setyiyuandata runs. Index 0 opens the URL bound by the
                // latest call.
                intent.putExtra("image_urls", bigImgUrlList);
                intent.putExtra("image_index", 0);
                context.startActivity(intent);
            }
        });
    }

    public void initData() {
    }
    public void setyiyuandata(Map map) {
        this.map=map;
        // Appending "" turns a missing key into the text "null" before StringUtil.nonEmpty
        // receives it. Every field below uses the same pattern.
        name.setText(StringUtil.nonEmpty(map.get("company_name")+""));
        guanzhushu.setText("宠主关注 "+StringUtil.nonEmpty(map.get("img1")+"")+" | 浏览量 "+StringUtil.nonEmpty(map.get("img3")+""));
        //标签展示
        String str1=StringUtil.nonEmpty(map.get("img4")+"");
        // split(",") keeps inner empty strings, so "a,,b" yields three parts. The loops below skip
        // any part that StringUtil.checkNull flags.
        String[]str1_shuzhu=str1.split(",");
        String str2=StringUtil.nonEmpty(map.get("img5")+"");
        String[]str2_shuzhu=str2.split(",");
        String str3=StringUtil.nonEmpty(map.get("tb_b_serverlabernot")+"");
        String[]str3_shuzhu=str3.split(",");
        String str4=StringUtil.nonEmpty(map.get("tb_b_cyklabernot")+"");
        String[]str4_shuzhu=str4.split(",");
        // The tag order is fixed: index 0 holds the certification entry, index 1 the consult
        // entry, and the img5 service tags follow. Each of the first two branches below adds
        // exactly one entry, so the list always holds at least two.
        List<String>biaoqian=new ArrayList<>();
        Log.i("setyiyuandata","StringUtil.nonEmpty(map.get(\"img4\")+\"\") = "+str1);
        //1、是否认证，是否一键不通
        //认证
            if (StringUtil.checkNull(map.get("tb_h_accountrz")+"")){
                biaoqian.add("未认证");
            }else {
                biaoqian.add(StringUtil.nonEmpty(map.get("tb_h_accountrz")+""));
            }
        //一键不通
            if (!StringUtil.checkNull(map.get("img4")+"")){
               // only the first non-empty entry is checked
               for (String s:str1_shuzhu){
                    if (!StringUtil.checkNull(s)){
                        if (s.equals("在线咨询")){
                            biaoqian.add(s);
                        }
                        break;
                    }
               }
                // A size below 2 means the loop added nothing, so slot 1 falls back to "一键不通". For
                // example, img4 "在线咨询,x" puts "在线咨询" in slot 1, while "x,在线咨询" gives "一键不通"
                // because only the first non-blank part is compared.
                if (biaoqian.size()<2){
                    biaoqian.add("一键不通");
                }
            }else {
                biaoqian.add("一键不通");
            }
        //服务标签
           for (int i=0;i<str2_shuzhu.length;i++){
               if (!StringUtil.checkNull(str2_shuzhu[i]+"")){
                biaoqian.add(str2_shuzhu[i]);
                }
           }

        // This is always true here. Labels 2 to 5 are hidden first so that a later call with fewer
        // service tags does not leave earlier labels showing.
        if (biaoqian.size()>0){
            if (!biaoqian.get(0).equals("未认证")){
                biaoqian1.setText(biaoqian.get(0));
                biaoqian1.setTextColor(getResources().getColor(R.color.white));
                biaoqian1.setBackgroundResource(R.drawable.gray_yuanjiao_kuang);
            }else {
                biaoqian1.setText("已认证");
                biaoqian1.setTextColor(getResources().getColor(R.color.weishiyong));
                biaoqian1.setBackgroundResource(R.drawable.round_border_rectangle_bg);
            }
            biaoqian1.setVisibility(View.VISIBLE);
            biaoqian2.setVisibility(View.GONE);
            biaoqian3.setVisibility(View.GONE);
            biaoqian4.setVisibility(View.GONE);
            biaoqian5.setVisibility(View.GONE);
        }
        // Label 2 always shows the text "在线咨询". Only its color and background depend on whether
        // slot 1 holds the fallback "一键不通".
        if (biaoqian.size()>1){
            if (biaoqian.get(1).equals("一键不通")){
                biaoqian2.setTextColor(getResources().getColor(R.color.weishiyong));
                biaoqian2.setBackgroundResource(R.drawable.round_border_rectangle_bg);
            }else
            {
                biaoqian2.setTextColor(getResources().getColor(R.color.white));
                biaoqian2.setBackgroundResource(R.drawable.gray_yuanjiao_kuang);
            }
            biaoqian2.setText("在线咨询");
            biaoqian2.setVisibility(View.VISIBLE);
        }
        // Labels 3 to 5 take indices 2 to 4, so service tags beyond the third are not shown. With
        // img5 "a,,b", labels 3 and 4 show a and b and label 5 stays hidden.
        if (biaoqian.size()>2){
            biaoqian3.setTextColor(getResources().getColor(R.color.white));
            biaoqian3.setText(biaoqian.get(2));
            biaoqian3.setVisibility(View.VISIBLE);
        }
        if (biaoqian.size()>3){
            biaoqian4.setTextColor(getResources().getColor(R.color.white));
            biaoqian4.setText(biaoqian.get(3));
            biaoqian4.setVisibility(View.VISIBLE);
        }
        if (biaoqian.size()>4){
            biaoqian5.setTextColor(getResources().getColor(R.color.white));
            biaoqian5.setText(biaoqian.get(4));
            biaoqian5.setVisibility(View.VISIBLE);
        }
        dizhi.setText(StringUtil.nonEmpty(map.get("com_addr")+""));
        yiyeshijian.setText("营业时间 "+StringUtil.nonEmpty(map.get("b_businesstimestar")+"")+"-"+StringUtil.nonEmpty(map.get("b_businesstime")+""));
        // The cover comes from API_SERVER_ROOT plus remarks3. It is resized to a 100 dp square
        // (300 px when Config.DENSITY is 3) and center-cropped, and the default hospital image
        // shows while it loads and when it fails.
        Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.
                nonEmpty(map.get("remarks3") + ""))
                .resize(((int) (100 * Config.DENSITY)), ((int) (100 * Config.DENSITY))).centerCrop().placeholder(R.mipmap.yiyuanmorentu).error(R.mipmap.yiyuanmorentu).into(headerimg);
        // Replaced on every call, so the pager list holds only the latest URL.
        bigImgUrlList.clear();
        bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(map.get("remarks3")+""));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    public void onClick(View view) {
       // The QR and introduction cases read the map stored by setyiyuandata. The address case uses
       // only the displayed address text.
       switch (view.getId()){
           case R.id.erweima:
               Intent intent=new Intent(context, QRCodeActivity.class);
               // The QR screen receives the record ID and the same cover URL that the header
               // loads.
               intent.putExtra("ID",StringUtil.nonEmpty(map.get("ID")+""));
               intent.putExtra("img", MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(map.get("remarks3")+""));
               context.startActivity(intent);
               break;
           case R.id.jieshao_layout:
               // The introduction page is described by a WebConfigure of type "35" carrying the
               // company ID and No. Its invitation code is the logged-in user's, or an empty
               // string when getLoginUserInfo returns null.
               WebConfigure webConfigure=new WebConfigure();
               HashMap newmap=new HashMap<>();
               newmap.put("comid", StringUtil.nonEmpty(map.get("ID")+""));
               newmap.put("invitationcode", application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
               webConfigure.setInfo(newmap);
               webConfigure.setType("35");
               webConfigure.setNo(StringUtil.nonEmpty(map.get("No")+""));
               webConfigure.setTitle(StringUtil.nonEmpty(map.get("company_name")+""));
               webConfigure.setDescribe("");
               webConfigure.setImageUrl(StringUtil.nonEmpty(map.get("remarks3")+""));
               Intent introduce=new Intent(context, WebDetailActivity.class);
               introduce.putExtra("webConfigure",webConfigure);
               context.startActivity(introduce);
               break;
           case R.id.dizhi_layout:
               Intent baidu=new Intent(context, BaiduMapActivity.class);
               // The address is taken from the displayed text, trimmed, so it matches what
               // setyiyuandata last wrote. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
               // existing map screen in the task instead of stacking a new one on top.
               baidu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               baidu.putExtra("address",dizhi.getText().toString().trim());
               context.startActivity(baidu);
               break;
       }
    }

}
