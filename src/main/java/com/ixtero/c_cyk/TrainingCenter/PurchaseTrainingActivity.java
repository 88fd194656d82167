/*
 * Shows a paged list of items for one class number and starts a purchase flow for those items.
 * onCreate reads the title, class number, type codes and discount values from the launching
 * Intent. setBar and init then build the title bar and the list, getdata loads the first page, and
 * getUserIntegral fetches the user's point total. The shared news list holds every loaded row as a
 * map: the loaders append to it, the adapter renders it, and jinrugoumai turns all of it into
 * order lines. Tapping goumaione passes through the login check to BuyTrainActivity with the class
 * and discount values.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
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
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so taps reach onClick; sanchu, biaoji, quanxuan and xuanzetubiao are
 * registered too, but only goumaione has a case in the switch, so the others do nothing.
 */
public class PurchaseTrainingActivity extends BaseActivity implements View.OnClickListener{
    private CommonObjectAdapter adapterList;
    private LinearLayout layout;
    private LinearLayout goumaione;//购买这些，立即购买的按钮布局
    private XListView listView;
    private List<String> biaojilist = new ArrayList<String>();//标記的集合
    private TextView sanchu, biaoji,quanxuan;
    private String name = "";
    private RelativeLayout message_edit;
    /**
     * Both come from the Intent. bigtype picks behaviour throughout: "0" hides the right-hand
     * icon, and "9" changes item clicks, the first row and the page size in getzhishouyi.
     */
    private String classno,  bigtype;
    /**
     * Invitation code of the logged-in user, or empty when nobody is logged in; every request
     * sends it as the user key.
     */
    private String userno = "";
    /**
     * Backing list shared by the adapter, the loaders and jinrugoumai; each element is cast to
     * Map<String, Object> wherever it is read, so the request callbacks must only add maps.
     */
    private List<Object> news = new ArrayList<>();
    private String shopno;
    private ImageView xuanzetubiao;
    private String lottype;
    /**
     * Copied from the most recently bound row view in getItemView, so a tap reads whichever row
     * was bound last, not necessarily the tapped one.
     */
    private String webtype = "";
    /**
     * Kept as strings from the Intent; the goumaione handler parses them as int and float, which
     * throws if either is missing or not numeric.
     */
    private String full_cut = "";
    private String discount_rate = "";
    private String zhongjine; // 总共积分
    private String backup6;
    private boolean tig = false;
    private boolean tig_quan = false;
    private boolean flat = true;
    float discount_ratenew;
    /**
     * Totals filled by getzhishouyi for bigtype "9": rows with numtype "1" add internum to jifen,
     * any other numtype adds to money. jifen is reset before each sum.
     */
    float money = 0;
    float jifen = 0;
    /**
     * Set from the sum field by getUserIntegral; it stays 0 until that request succeeds, and
     * jinrugoumai compares it with jifen.
     */
    private int userIntegral; // 个人积分
    private String isjifen; // 是否是积分购买
    protected Dialog dialogVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_center_list_layout), params);
        name = getIntent().getStringExtra("title");
        classno = getIntent().getStringExtra("classno");
        bigtype = getIntent().getStringExtra("bigtype");
        lottype = getIntent().getStringExtra("lottype");
        backup6 = getIntent().getStringExtra("backup6");
        full_cut = getIntent().getStringExtra("full_cut");
        discount_rate = getIntent().getStringExtra("discount_rate");
        userno = application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "";
        // setBar and init must run before getdata, because getNews clears news and notifies
        // adapterList, which init creates.
        setBar();
        init();
        getdata(bigtype, 1);
        getUserIntegral();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, builds the adapter over news, and wires refresh, load-more and item clicks;
     * the loaders depend on adapterList and listView existing.
     */
    private void init() {
        layout = (LinearLayout) findViewById(R.id.message_edit_goumai);
        goumaione = (LinearLayout) findViewById(R.id.goumaione);
        listView = (XListView) findViewById(R.id.message_list_listview);
        sanchu = (TextView) findViewById(R.id.sanchu);
        biaoji = (TextView) findViewById(R.id.biaoji);
        quanxuan = (TextView) findViewById(R.id.quanxuan);
        xuanzetubiao = (ImageView) findViewById(R.id.xuanzetubiao);
        message_edit = (RelativeLayout) findViewById(R.id.message_edit);
        message_edit.setBackgroundColor(getResources().getColor(R.color.white));
        // Load-more stays off until a response reports more rows than news holds.
        listView.setPullLoadEnable(false);
        sanchu.setOnClickListener(this);
        goumaione.setOnClickListener(this);
        biaoji.setOnClickListener(this);
        quanxuan.setOnClickListener(this);
        xuanzetubiao.setOnClickListener(this);
        adapterList = new CommonObjectAdapter(news);
        goumaione.setVisibility(View.VISIBLE);
        if (news.size() == 0) {
        }

        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(final List<Object> data, final int position, View convertView, ViewGroup pParent) {
                // Rows are recycled through the ViewHolder tag, so each recycled view inflates
                // view_clean and adds its VideoCommodityView only once.
                ViewHolder holder;
                final Map<String, Object> shujuji = (Map<String, Object>)news.get(position);
                // shopno is overwritten on every bind and so holds the shopNo of the last bound
                // row; because of the "" + concatenation, a missing key arrives as the text null.
                shopno = StringUtil.nonEmpty("" + shujuji.get("shopNo"));
                Log.i("DetailBottomToolView", "fullCut:" + full_cut);
                Log.i("DetailBottomToolView", "discount_rate:" + discount_rate);
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);
                    holder.videoCommodityView = new VideoCommodityView(PurchaseTrainingActivity.this);
                    holder.content.addView(holder.videoCommodityView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.videoCommodityView.setVideoCommodityViewInfotow(application, shujuji, position, bigtype, 1);
                /**
                 * 是否是直接进去的一列表查看 是的话应该有说明详情 有说明详情并且是第一个的话才显示
                 */
                Log.i("PurchaseTraining","name = "+name);
                Log.i("PurchaseTraining","backup6 = "+backup6);
                // Only the first row shows the shuomin area, with backup6 as its text, and only
                // when the title is none of the three compared here. Every other row hides it,
                // which also resets recycled views.
                if (position == 0 && !name.equals("全部直播") && !name.equals("全部视频") && !name.equals("全部培训")) {
                    holder.videoCommodityView.shuomin.setVisibility(View.VISIBLE);
                    holder.videoCommodityView.xiangqing.setText(backup6);
                    if (bigtype.equals("9") && position == 0) {
                        getzhongjie(holder.videoCommodityView.xiangqing);
                    }
                    holder.videoCommodityView.shuomin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shuomin tap opens the class itself with type "30" and classno;
                            // webtype "15" selects NewVideoPlayerActivity, and any other value
                            // selects WebDetailActivity.
                            WebConfigure webConfigure = new WebConfigure();
                            webConfigure.setType("30");
                            webConfigure.setNo(classno);
                            Intent intent = new Intent();
                            if (webtype.equals("15")) {
                                intent.setClass(PurchaseTrainingActivity.this, NewVideoPlayerActivity.class);
                            } else {
                                intent.setClass(PurchaseTrainingActivity.this, WebDetailActivity.class);
                            }
                            intent.putExtra("webConfigure", webConfigure);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.videoCommodityView.shuomin.setVisibility(View.GONE);
                }
                webtype = holder.videoCommodityView.webtype;
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int position) {
            }

            class ViewHolder {
                VideoCommodityView videoCommodityView;
                LinearLayout content;
                ImageView imageView;
                TextView title, time;
                TextView name;
            }
        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // stopRefresh runs as soon as the request is started; onLoad stops the refresh
                // again when the response arrives.
                getdata(bigtype, 1);
                listView.stopRefresh();
                listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
            }

            @Override
            public void onLoadMore() {
                // Type 2 keeps news, so getNews computes the next page index from its current
                // size.
                getdata(bigtype, 2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!Tool.isFastDoubleClick()) {
                    Intent intent = null;
                    // The click position is shifted by one before indexing news, so position 1
                    // reads news.get(0).
                    Map<String, Object> shujuji = (Map<String, Object>) news.get(position - 1);
                    // The row map is copied, so adding full_cut and discount_rate leaves the entry
                    // in news unchanged.
                    Map<String,Object> hashMap = new HashMap<>(shujuji);
                    WebConfigure webConfigure = new WebConfigure();
                    // For bigtype "9" no intent is built, so the tap only fills webConfigure and
                    // opens nothing.
                    if(!bigtype.equals("9")){
                        hashMap.put("full_cut", full_cut);
                        hashMap.put("discount_rate", discount_rate);
                        webConfigure.setType(webtype);
                        webConfigure.setNo("" + shujuji.get("No"));
                        webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
                        webConfigure.setTitle(StringUtil.nonEmpty((String) shujuji.get("name")));
                        intent = new Intent(PurchaseTrainingActivity.this, WebDetailActivity.class);
                    }
                    webConfigure.setInfo(hashMap);
                    if (intent != null) {
                        intent.putExtra("webConfigure", webConfigure);
                        startActivity(intent);
                    }
                }
            }
        });


        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void setBar() {
        // Titles longer than 11 characters are cut to 11 and shown with "..."; a 15-character
        // title shows its first 11. name keeps the cut value, so later Intent extras and the title
        // checks in getItemView see the shortened text.
        if (name.length() > 11) {
            name = name.substring(0, 11);
            infor.setText(name + "...");
        } else {
            infor.setText(name);
        }
        if (bigtype.equals("0")) {
            right_img.setVisibility(View.GONE);
        } else {
            right_img.setVisibility(View.VISIBLE);
        }
        right_img.setBackgroundResource(R.mipmap.rili);
        //设置顶部按钮宽度和高度
        ViewGroup.LayoutParams para;
        para = right_img.getLayoutParams();
        // The icon is a square one fourteenth of the screen width; for 1080 pixels that is 77 by
        // 77, because integer division drops the remainder.
        para.height = Config.SCREEN_WIDTH / 14;
        para.width = Config.SCREEN_WIDTH / 14;
        right_img.setLayoutParams(para);
        back.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PurchaseTrainingActivity.this, TimerShaftListActivity.class);
                intent.putExtra("name", "时间轴");
                intent.putExtra("bigtype", "" + bigtype);
                intent.putExtra("classno", classno);
                goActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goumaione:
                // isLogin runs the callback once a user is available; only then are full_cut and
                // discount_rate parsed and BuyTrainActivity opened.
                LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo LUserInfo) {
                        Intent intent = new Intent();
                        intent.setClass(PurchaseTrainingActivity.this, BuyTrainActivity.class);
                        intent.putExtra("title", name);
                        intent.putExtra("classno", classno);
                        intent.putExtra("bigtype", bigtype);
                        intent.putExtra("lottype", lottype);
                        intent.putExtra("full_cut", Integer.parseInt(full_cut));
                        intent.putExtra("discount_rate", Float.parseFloat(discount_rate));
                        goActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Shows the loading dialog; onLoad closes it in the response callback on both success and
     * failure. Type 1 restarts from the first page, and type 2 appends.
     */
    public void getdata(String bigtype, int type) {
        loadingDialog.show();
        getNews(type, bigtype);
    }

    private void getNews(int type,String typetwo) {
        // The page index is news.size() / pageCount, so the first request sends 0, and with 20
        // rows loaded it sends 2. The request uses the bigtype field, not the typetwo parameter.
        int pageCount = 10;
        if (type == 1) {
            // Clearing before the request keeps rows from an earlier load from mixing with the new
            // first page.
            news.clear();
            adapterList.notifyDataSetChanged();
        }
        new DataRequestSynchronization(new Handler(), this).getshoperlist(classno, news.size() / pageCount, pageCount, bigtype, lottype,userno,new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List<Object> demoWareList = (List<Object>) base.getResult();
                    Log.i("getconsinclass", "" + base.getResult());
                    if (demoWareList != null) {
                        news.addAll(demoWareList);
                        // goumaione is hidden only when a successful response leaves news empty.
                        if (news.size() > 0) {
                            goumaione.setVisibility(View.VISIBLE);
                        } else {
                            goumaione.setVisibility(View.GONE);
                        }
                    }
                    // Paging stops once news holds at least the reported count; with a count of
                    // 25, load-more stays on after 10 and 20 rows and turns off at 25.
                    if (news.size()>= base.getCount()){
                        listView.setPullLoadEnable(false);
                    }else {
                        listView.setPullLoadEnable(true);
                    }
                    adapterList.notifyDataSetChanged();
                } else {
                    showToast("" + base.getMessage());
                }
                // Called in both branches, so the spinner and the refresh header always stop.
                onLoad();
            }
        });
    }

    /**
     * @param type 刷新类型 1 从新刷新 2 底部继续加载
     */
    private void getzhishouyi(final int type, String typetwo) {
        loadingDialog.show();
        int pageCount = 10;
        // Type "9" asks for up to 9999 rows, so the first request (index 0) brings the whole list
        // that the totals below need.
        if(bigtype.equals("9")){
            pageCount = 9999;
        }
        if (type == 1) {
            news.clear();
            adapterList.notifyDataSetChanged();
        }
        new DataRequestSynchronization(new Handler(), this).getshoperorderlist(classno, news.size() / pageCount, pageCount, bigtype,userno, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List<Object> demoWareList = (List<Object>) base.getResult();
                    Log.i("getconsinclass", "" + base.getResult());
                    if (demoWareList != null) {
                        news.addAll(demoWareList);
                        if (news.size() <= 0) {
                            goumaione.setVisibility(View.GONE);
                        }
                        // Sums over all of news, not just the new page. Rows of 10 with numtype
                        // "1" and 5 with numtype "0" give jifen 10 and money 5; an internum that
                        // is not numeric throws.
                        if(typetwo.equals("9")){
                            jifen = 0;
                            for (Object object : news) {
                                Map<String, Object> shujuji = (Map<String, Object>) object;
                                if ("1".equals((String) shujuji.get("numtype"))) {
                                    jifen += Float.valueOf(shujuji.get("internum") + "");
                                } else {
                                    money += Float.valueOf(shujuji.get("internum") + "");
                                }
                            }
                        }
                    }
                    if (news.size()>= base.getCount()){
                        listView.setPullLoadEnable(false);
                    }else {
                        listView.setPullLoadEnable(true);
                    }
                    adapterList.notifyDataSetChanged();
                } else {
                    showToast("" + base.getMessage());
                }
                onLoad();
            }
        });
    }

    /**
     * 最新列表
     *
     * @param type 刷新类型 1 从新刷新 2 底部继续加载
     */
    private void getzuixinlist(final int type, String typetwo) {
        // For type 1 this only clears news; it sends no request and does not notify the adapter.
        if (type == 1) {
            news.clear();
        }
    }

    /**
     * Stops both XListView animations, stamps the refresh time and closes the loading dialog
     * opened by the loaders.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    private void getzhongjie(final TextView jifen2) {
    }

    /**
     * 获取积分数量
     */
    public void getUserIntegral() {
        // A failed request or a non-map result leaves userIntegral as it was; sum is parsed as an
        // integer from its string form.
        new DataRequestSynchronization(new Handler(), this).getinterlist(userno,new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null && base.getResult() instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) base.getResult();
                    userIntegral = Integer.parseInt(map.get("sum") + "");
                }
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog, which is kept in dialogVersion so the callbacks can
     * reach it; istwo picks TwoBtnStringDialog1 over TwoBtnStringDialog_shancu.
     */
    private void initReturnBack(String titlm, boolean istwo) {
        DialogStringInfo info = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String inputContent) {
                dialogVersion.dismiss();
            }
        };
        info.setTitle(titlm);
        info.setLeftBtnText("否");
        info.setRightBtnText("是");
        if (!istwo) {
            dialogVersion = CustomDialog.TwoBtnStringDialog_shancu(PurchaseTrainingActivity.this, info, false);
        } else {
            dialogVersion = CustomDialog.TwoBtnStringDialog1(PurchaseTrainingActivity.this, info, false);
        }

        dialogVersion.show();
    }

    /**
     * The flag lives in a one-element array so the callback can write it. The callback passes it
     * to jinrugoumai, and a failed request counts as true. The method returns whatever the array
     * holds when it returns.
     */
    public boolean getGouMaiZhuangTai(String shopNo) {

        final boolean[] isgoumai = {true};

        serviceApi.getsinglecminfo(shopNo, userno, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) base.getResult();
                        // count is compared with the string "0", so only a String value "0" yields
                        // false; any other value yields true.
                        if (map.get("count").equals("0")) {
                            isgoumai[0] = false;
                        } else {
                            isgoumai[0] = true;
                        }
                    }
                    jinrugoumai(isgoumai[0]);

                } else {
                    isgoumai[0] = true;
                    jinrugoumai(isgoumai[0]);
                }
            }
        });

        return isgoumai[0];
    }

    /**
     * When paying with points and userIntegral is below jifen, it shows the not-enough dialog.
     * Otherwise it builds one OrderProduct per row in news, each with quantity 1, and opens
     * DetermineOrderActivity with the order.
     */
    private void jinrugoumai(boolean b) {
        loadingDialog.dismiss();
        if (isjifen.equals("1") && userIntegral < jifen) {
            Log.i("DetailBottomToolView", "userIntegral == " + userIntegral +"   积分数 == " + zhongjine);
            initReturnBack("您的积分不够！", true);
        } else {
            ArrayList<OrderProduct> orderItems = new ArrayList<>();
            for (Object object : news) {
                Map<String, Object> shujuji = (Map<String, Object>) object;
                OrderProduct orderProduct = new OrderProduct();
                orderProduct.setT_singlecode(shujuji.get("shopNo") + "");
                // The image URL here is built on API_SERVER, while item clicks use
                // API_SERVER_ROOT.
                orderProduct.setImageURL(MCBaseAPI.API_SERVER + shujuji.get("img"));
                orderProduct.setName(shujuji.get("name") + "");
                orderProduct.setSpecifications("");
                orderProduct.setSingle_is_rmb(shujuji.get("numtype") + "");
                orderProduct.setT_money(Float.parseFloat(shujuji.get("internum") + ""));
                orderProduct.setT_num(1);
                orderProduct.setT_btype(1);
                orderProduct.setT_skuno("");
                orderItems.add(orderProduct);
            }
            SingleEntity entity = new SingleEntity();
            entity.setOrderItems(orderItems);
            entity.setOrderType(1);
            entity.setFull_cut("" + full_cut);
            entity.setDiscount_rate("" + discount_rate);
            entity.setHospitalNo("");
            // isjifen "0" marks a money order, and any other value marks a points order.
            if (isjifen.equals("0")) { // 金额
                entity.setSingle_is_rmb("0");
            } else { //积分
                entity.setSingle_is_rmb("1");
            }
            Intent goumaione = new Intent(PurchaseTrainingActivity.this, DetermineOrderActivity.class);
            goumaione.putExtra("singleEntity", entity);
            goumaione.putExtra("num", 1);
            goumaione.putExtra("iszhishouyi", true);
            // shopnum carries the number of rows, which matches the number of order lines built
            // above.
            goumaione.putExtra("shopnum", news.size());
            goActivity(goumaione);
            application.AddActivity(this);
        }
    }
}
