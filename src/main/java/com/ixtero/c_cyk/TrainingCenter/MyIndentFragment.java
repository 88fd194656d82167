/*
 * Shows a paged list of the logged-in user's orders fetched from the server, with tab filters by
 * order status and per-order delete and cancel actions. A host first lets onCreateView run, then
 * calls settype with a title; for "我的订单" that starts a fetch, and init then wires up the list, the
 * adapter and the tabs. getzhaogongzuodate requests one page, decrypts the returned order array
 * into the shared list and advances the page index. The adapter callback renders each order row
 * and, through getItemView1, one child view per line item. index, typorder and is_virtual are
 * shared state that tab clicks, the fetch callback and row rendering all read and change.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 **/
@SuppressLint("ValidFragment")
public class MyIndentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init looks up every widget from it, so init only works
     * after onCreateView has run.
     */
    private View view;
    //盛放数据集合
    private List<Object> list = new ArrayList<Object>();
    /**
     * Built in init around list, so notifying it redraws whatever the fetch callback has put into
     * list.
     */
    private CommonObjectAdapter adapterList;//数据适配器
    private XListView listview;//数据集合

    private float payAmout=0.0f;
    /**
     * Passed to the server as the first argument of getzhaogongzuodate; settype sets it to 0 for
     * "我的订单".
     */
    private int type = 0;//获取什么数据的标记值

    /**
     * Zero-based page number sent with each fetch; it is reset to 0 on refresh, tab change, delete
     * or cancel, and advanced by the fetch callback only when the server total shows more records
     * remain.
     */
    private int index = 0;//当前页的下标值
    /**
     * Page size sent with each fetch and also used in the has-more test (index + 1) * count.
     */
    private int count = 10;//每页显示多少个

    /**
     * Shown while edit mode is on and hidden when delete_jianli turns it off.
     */
    private RelativeLayout message_edit;//编辑状态时显示的布局
    //是否是编辑状态
    private boolean is_dalete = false;
    //是否是虚拟产品
    private boolean is_virtual = true;
    private boolean is_jifen = true;
    private LinearLayout linearLayout5;//我的订单特有
    //添加地址布局
    private LinearLayout tianjiadizi;

    private LinearLayout daishouhuo_layout;//我的订单特有
    private LinearLayout daifahuo_layout;//我的订单特有
    private LinearLayout daifukuan_layout;//我的订单特有
    private LinearLayout daipinjia_layout;//我的订单特有
    private LinearLayout quanbu_layout;//我的订单特有
    /**
     * Keyed by row position as a string; a present value other than "0" draws that row's checkbox
     * as checked, but only when the row view is first inflated.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Title that picks which widgets and which row layout are used; init calls equals on it and
     * the adapter switches on it, so it must be non-null before either runs.
     */
    private String xianshi_type;
    private TextView quanbu;
    private TextView daifukuan;
    private TextView daifahuo;
    private TextView daishouhuo;
    private TextView daipinjia;
    /**
     * Status filter sent with each fetch: "" for the all tab, or "0" to "3" for the four status
     * tabs set in onClick.
     */
    private String typorder = "";
    private String string;
    /**
     * Invitation code of the logged-in user, or "" when nobody is logged in; sent with the list,
     * delete and cancel requests.
     */
    private String userno="";
    /**
     * When the system recreates the fragment it uses this constructor, so type and xianshi_type
     * keep their defaults (0 and null) until settype is called.
     */
    public MyIndentFragment() {

    }

    /**
     * Non-default constructor, which is why the class carries the ValidFragment lint suppression.
     */
    public MyIndentFragment(int type, String tite) {
        this.type = type;
        this.xianshi_type = tite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        //判断是否已经登录，如果登陆了 则获取个人信息
        view = inflater.inflate(R.layout.indent_list_layout, container, false);
        // Read once per view creation, so a login change is only picked up when the view is
        // inflated again.
        userno = application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "";
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化控件、适配器和列表监听
     */
    private void init() {
        // Drops rows from an earlier title; init runs at the end of every settype call.
        list.clear();
        listview = (XListView) view.findViewById(R.id.psa_lv);
        message_edit = (RelativeLayout) view.findViewById(R.id.message_edit);
        linearLayout5=(LinearLayout) view.findViewById(R.id.linearLayout5);
        //添加收货地址和添加地址布局
        tianjiadizi=(LinearLayout) view.findViewById(R.id.tianjiadizi);
        quanbu_layout = (LinearLayout) view.findViewById(R.id.quanbu_layout);
        daifukuan_layout = (LinearLayout) view.findViewById(R.id.daifukuan_layout);
        daifahuo_layout = (LinearLayout) view.findViewById(R.id.daifahuo_layout);
        daishouhuo_layout = (LinearLayout) view.findViewById(R.id.daishouhuo_layout);
        daipinjia_layout = (LinearLayout) view.findViewById(R.id.daipinjia_layout);
        quanbu_layout.setOnClickListener(this);
        daifukuan_layout.setOnClickListener(this);
        daifahuo_layout.setOnClickListener(this);
        daishouhuo_layout.setOnClickListener(this);
        daipinjia_layout.setOnClickListener(this);
        quanbu = (TextView) view.findViewById(R.id.quanbu);
        daifukuan = (TextView) view.findViewById(R.id.daifukuan);
        daifahuo = (TextView) view.findViewById(R.id.daifahuo);
        daishouhuo = (TextView) view.findViewById(R.id.daishouhuo);
        daipinjia = (TextView) view.findViewById(R.id.daipinjia);
        // The status tab bar is shown only for the two order titles, and the add-address bar only
        // for "收货地址".
        if (xianshi_type.equals("我的订单") || xianshi_type.equals("订单管理")) {
            linearLayout5.setVisibility(View.VISIBLE);
        }else {
            linearLayout5.setVisibility(View.GONE);
        }
        if(xianshi_type.equals("收货地址") ){
            tianjiadizi.setVisibility(View.VISIBLE);
        }else {
            tianjiadizi.setVisibility(View.GONE);
        }
        // Rows are produced by MyCommonAdapterCallBack.getItemView instead of by the adapter
        // itself.
        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new MyCommonAdapterCallBack());
        // Load-more starts disabled; the fetch callback enables it only when the server reports
        // more records than have been loaded.
        listview.setPullLoadEnable(false);
        listview.setAdapter(adapterList);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingDialog.show();
                // A pull-to-refresh restarts at page 0, and the true flag makes the callback
                // replace the list instead of appending to it.
                index = 0;
                getzhaogongzuodate(type, "", true);
            }

            @Override
            public void onLoadMore() {
                loadingDialog.show();
                // Load-more keeps the index the last callback advanced and passes false, so the
                // next page is appended.
                getzhaogongzuodate(type, "", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shown for every tab click; onLoad dismisses it when the fetch finishes.
        loadingDialog.show();
        switch (v.getId()) {
            // Each tab resets to page 0, sets its status filter and colours only its own label
            // blue; the fetch below then reloads from scratch.
            case R.id.quanbu_layout://全部
                index = 0;
                typorder = "";
                quanbu.setTextColor(getResources().getColor(R.color.head_back_blue));
                daifukuan.setTextColor(getResources().getColor(R.color.black));
                daifahuo.setTextColor(getResources().getColor(R.color.black));
                daishouhuo.setTextColor(getResources().getColor(R.color.black));
                daipinjia.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.daifukuan_layout://待付款:
                index = 0;
                typorder = "0";
                quanbu.setTextColor(getResources().getColor(R.color.black));
                daifukuan.setTextColor(getResources().getColor(R.color.head_back_blue));
                daifahuo.setTextColor(getResources().getColor(R.color.black));
                daishouhuo.setTextColor(getResources().getColor(R.color.black));
                daipinjia.setTextColor(getResources().getColor(R.color.black));
                break;

            case R.id.daifahuo_layout://待发货:
                index = 0;
                typorder = "1";
                quanbu.setTextColor(getResources().getColor(R.color.black));
                daifukuan.setTextColor(getResources().getColor(R.color.black));
                daifahuo.setTextColor(getResources().getColor(R.color.head_back_blue));
                daishouhuo.setTextColor(getResources().getColor(R.color.black));
                daipinjia.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.daishouhuo_layout://待收货:
                index = 0;
                typorder = "2";
                quanbu.setTextColor(getResources().getColor(R.color.black));
                daifukuan.setTextColor(getResources().getColor(R.color.black));
                daifahuo.setTextColor(getResources().getColor(R.color.black));
                daishouhuo.setTextColor(getResources().getColor(R.color.head_back_blue));
                daipinjia.setTextColor(getResources().getColor(R.color.black));
                break;

            case R.id.daipinjia_layout://待评价:
                index = 0;
                typorder = "3";
                quanbu.setTextColor(getResources().getColor(R.color.black));
                daifukuan.setTextColor(getResources().getColor(R.color.black));
                daifahuo.setTextColor(getResources().getColor(R.color.black));
                daishouhuo.setTextColor(getResources().getColor(R.color.black));
                daipinjia.setTextColor(getResources().getColor(R.color.head_back_blue));
                break;

        }
        // Refresh mode clears the old rows, so switching tabs never mixes orders of different
        // statuses.
        getzhaogongzuodate(type , "" ,true);
    }

    /**
     * 点击编辑操作
     */
    public void delete_jianli(boolean is_xiala) {
        // Toggles edit mode: pull-to-refresh is set from the argument, the edit bar and, for
        // "收货地址", the add-address bar swap visibility.
        listview.setPullRefreshEnable(is_xiala);
        if (is_dalete) {
            is_dalete = false;
            message_edit.setVisibility(View.GONE);
            if(xianshi_type.equals("收货地址")){
                tianjiadizi.setVisibility(View.VISIBLE);
            }
        } else {
            is_dalete = true;
            if(xianshi_type.equals("收货地址")){
                tianjiadizi.setVisibility(View.GONE);
            }
            message_edit.setVisibility(View.VISIBLE);

        }
        // Re-runs getItemView for every visible row so each row shows or hides its delete checkbox
        // for the new mode.
        adapterList.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the rows and closes any open loading dialog when the fragment is torn down.
        list.clear();
        loadingDialog.dismiss();
    }

    /**
     * 上拉拉加载、下拉 刷新停止数据刷新
     */
    private void onLoad() {
        // Ends both the refresh and the load-more animations, stamps the refresh time and closes
        // the loading dialog; the fetch callback calls this on every outcome.
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        loadingDialog.dismiss();
    }

    /**
     * Entry point for the host: stores the title, starts the first fetch for "我的订单" (other listed
     * titles fetch nothing) and then runs init.
     */
    public void settype(String tite) {

        this.xianshi_type = tite;
        switch (tite) {
            case "我的订单":
                loadingDialog.show();
                type = 0;
                getzhaogongzuodate(type, "", true);
                break;
            case "投递记录":
                break;
            case "面试邀请":
                break;
            case "我的收藏":
                break;
            case"找医院":
                break;
            case "收到简历":
                break;

        }

        // init runs after the fetch has been started, and the fetch callback uses listview and
        // adapterList, which init assigns.
        init();
    }

    /**
     * 获取项目视图   订单信息等
     *
     * @return
     */
    @SuppressLint("SetTextI18n")
    private View getItemView1(JSONObject object) {
        // Builds one line-item view of an order from a JSON object out of the order's
        // t_order_list; if any get throws, the rest is skipped and the partly filled view is still
        // returned.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_myindent_one, null);
        TextView jiage = (TextView) view.findViewById(R.id.item_fragement03_title);
        ImageView image = (ImageView) view.findViewById(R.id.item_fragement02_img);
        TextView name = (TextView) view.findViewById(R.id.item_fragement02_name);
        TextView title = (TextView) view.findViewById(R.id.item_fragement02_title);
        TextView numder = (TextView) view.findViewById(R.id.item_fragement04_title);


        try {
            name.setText("" + object.get("t_sinname"));
            final String code = ""+object.get("single_lb");
            String t_singlecode = ""+object.get("type_no");

            Log.i("t_singlecode", "object = "+object);
            // single_lb picks the type handed to the detail screen: "0" gives "15", "1" and "9"
            // give "17", "2" gives "29", "4" gives "", and anything else keeps "999".
            String newcode = "999";
            switch (code) {
                case "0":
                    newcode = "15";
                    break;
                case "1":
                    newcode = "17";
                    break;
                case "2":
                    newcode = "29";
                    break;
                case "9":
                    newcode = "17";
                    break;
                case "4":
                    newcode = "";
                    break;
                // For an unlisted single_lb such as "3", the item number is read from t_singlecode
                // instead of type_no, so the detail screen gets type "999" with that number.
                default:
                    t_singlecode = ""+object.get("t_singlecode");
                    break;
            }
            // Loads the item image from the image base URL plus diagram_code, cropped to 70
            // density-scaled pixels, with the default portrait while loading and on failure.
            Picasso.with(getActivity())
                    .load(MCBaseAPI.POST_IMG_URL + object.get("diagram_code"))
                    .resize((int) (70 * Config.DENSITY), (int) (70 * Config.DENSITY))
                    .centerCrop()
                    .placeholder(R.mipmap.initialheadportrait)
                    .error(R.mipmap.initialheadportrait)
                    .into(image);
            // is_virtual was set from the parent order's sku_y_n just before its line items are
            // built, so every item of an order follows that order's flag.
            if (is_virtual) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            // Remarks3 equal to "1" marks a points price, shown as the amount followed by "积分";
            // otherwise it is shown with a "￥" prefix.
            if (object.opt("Remarks3") != null && object.opt("Remarks3").toString().equals("1")) {
                jiage.setText(object.get("t_money") + "积分");
            } else {
                jiage.setText("￥" + object.get("t_money"));
            }
            // Final copies are needed because the click listener below captures them.
            final String finalNewcode = newcode;
            final String finalT_singlecode = t_singlecode;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    WebConfigure webConfigure = new WebConfigure();
                    webConfigure.setType(finalNewcode);
                    webConfigure.setNo(finalT_singlecode);
                    // For example single_lb "0" opens the video player with type "15", while "9"
                    // opens the web detail screen with type "17" and type_no as its number.
                    if(code.equals("0")){
                        intent.setClass(getActivity(), NewVideoPlayerActivity.class);
                    }else{
                        intent.setClass(getActivity(), WebDetailActivity.class);
                    }
                    intent.putExtra("webConfigure", webConfigure);
                    startActivity(intent);
                }
            });
            // The quantity is shown as "x" followed by t_num.
            numder.setText("x" + object.get("t_num"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取订单数据
     *
     * @param stycomtype
     * @param haccount
     */
    public void getzhaogongzuodate(int stycomtype, String haccount, final boolean isshuaxin) {
        // Fetches one page of orders for the current index, typorder and userno; isshuaxin true
        // replaces the list and false appends to it.
        loadingDialog.show();
        // Page index and page size go to the server as strings; the callback comes back through
        // the Handler created here.
        new DataRequestSynchronization(new Handler(), getActivity()).getorderlistdoctorhospit(stycomtype, haccount, index + "", count + "", typorder , userno ,new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // On a non-success code the list and the adapter are left untouched and only the
                // loading state is ended below.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    if (base.getResult() != null) {
                        try {
                            Map map = (Map) base.getResult();
                            // The order array arrives AES-encrypted in the t_order field and is
                            // decrypted with a fixed key and IV into a JSON array string.
                            String headPortrait = AESUtil.decryptAES(StringUtil.nonEmpty(map.get("t_order") + ""), "YOUR_AES_KEY","0102030405060708");
                            int countone = base.getCount();
                            // With a total of 25 and count 10: at index 0, 25 > 10 moves index to
                            // 1 and keeps load-more on; at index 1, 25 > 20 moves it to 2; at
                            // index 2, 25 > 30 fails and load-more is switched off.
                            if (countone > (index + 1) * count) {
                                index++;
                                listview.setPullLoadEnable(true);
                            } else {
                                listview.setPullLoadEnable(false);
                            }
                            // The list is cleared only after the page count has been checked, so a
                            // failed decrypt leaves the old rows in place.
                            if (isshuaxin) {
                                list.clear();
                            }
                            // An empty or null decrypted string appends nothing, so a refresh that
                            // returns nothing leaves an empty list.
                            if (headPortrait== null || headPortrait.equals("")) {
                            } else {
                                JSONArray myJsonArray = new JSONArray(headPortrait);
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    JSONObject myjObject = myJsonArray.getJSONObject(i);
                                    list.add(myjObject);
                                    Log.i("getzhaorencaidate", "myjObject.toString() = "+ headPortrait);
                                    Log.i("getzhaorencaidate", "myjObject.get(t_order_list) = "+ myjObject.get("t_order_list"));
                                }
                                Log.i("getzhaorencaidate", "myJsonArray.length() = "+myJsonArray.length()+"");
                            }

                        } catch (Exception e1) {
                            // Any parse or decrypt failure is only logged; the adapter is still
                            // notified and onLoad still runs.
                            e1.printStackTrace();
                        }
                    }

                    // Redraws the rows after a successful response, even when no rows were added.
                    adapterList.notifyDataSetChanged();
                }
                // Runs for success and failure alike, so the refresh spinner and the loading
                // dialog always close.
                onLoad();
            }
        });
    }

    /**
     * Shows a two-button message dialog whose buttons both just dismiss it; used for a failed
     * delete.
     */
    private void initReturnBack(String message) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle(message);
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        dialogVersion = CustomDialog.TwoBtnStringDialog_prize(getActivity(), dialogInfo, false);
        dialogVersion.show();
    }

    /**
     * Kept as a field so the dialog callbacks created before it is built can dismiss it.
     */
    private Dialog dialogVersion;

    /**
     * 列表适配器回调，生成订单列表项
     */
    private class MyCommonAdapterCallBack implements CommonObjectAdapter.CommonAdapterCallBack {

        /**
         * Renders one order row; only the "我的订单" title builds a row, and for any other title
         * convertView is returned as it was passed in.
         */
        @Override
        public View getItemView(final List<Object> data, final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // The row is read from the fragment's list rather than from the data argument.
            final JSONObject myjObject = (JSONObject) list.get(position);
            switch (xianshi_type) {
                case "我的订单":
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.item_myindent, null);
                        holder.delete = (TextView) convertView.findViewById(R.id.item_fragement02_btn_delete);
                        holder.btn_delete_layout = (LinearLayout) convertView.findViewById(R.id.btn_delete_layout);
                        holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);

                        holder.dingdan_layout = (LinearLayout) convertView.findViewById(R.id.dingdan_layout);
                        holder.fukuan=(LinearLayout) convertView.findViewById(R.id.fukuan);
                        holder.shanchudingdan=(LinearLayout) convertView.findViewById(R.id.shanchudingdan);
                        holder.quxiaodingdan=(LinearLayout) convertView.findViewById(R.id.quxiaodingdan);
                        holder.querenshouhuo=(LinearLayout) convertView.findViewById(R.id.querenshouhuo);
                        holder.qupingjia=(LinearLayout) convertView.findViewById(R.id.qupingjia);
                        holder.dingdanhao=(TextView) convertView.findViewById(R.id.dingdanhao);
                        holder.shijian=(TextView) convertView.findViewById(R.id.shijian);
                        holder.time=(TextView) convertView.findViewById(R.id.time);
                        holder.zongjine=(TextView) convertView.findViewById(R.id.zongjine);
                        holder.zongshuliang=(TextView) convertView.findViewById(R.id.zongshuliang);
                        holder.jiange=(LinearLayout) convertView.findViewById(R.id.jiange);
                        holder.jiange.setVisibility(View.VISIBLE);
                        // The checkbox state from map is applied only when the row view is
                        // inflated, not when a recycled view is reused.
                        if (map.get(position + "") != null && !map.get(position + "").equals("0")) {
                            holder.delete.setBackgroundResource(R.mipmap.checkbox_checked);
                        } else {
                            holder.delete.setBackgroundResource(R.mipmap.checkbox_normal);
                        }
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // Outside edit mode the delete area is hidden and its checkbox is reset to
                    // unchecked.
                    if (is_dalete) {
                        holder.btn_delete_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn_delete_layout.setVisibility(View.GONE);
                        holder.delete.setBackgroundResource(R.mipmap.checkbox_normal);
                    }
                    // Recycled row views still hold the previous order's line items, so they are
                    // removed before this order's items are added.
                    holder.dingdan_layout.removeAllViews();
                    try {
//                        订单号
                          holder.dingdanhao.setText("订单号: " + myjObject.get("t_orderNo"));
                          holder.zongjine.setText("￥"+myjObject.get("t_paymentmoney"));
                          holder.zongshuliang.setText(myjObject.get("t_sumnum") + "");
                         holder.fukuan.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 JSONObject object = (JSONObject) list.get(position);
                             }
                         });
                          //删除订单
                          holder.shanchudingdan.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  // Deletes the order with flag "1"; on success the list is
                                  // reloaded from page 0, and on failure the server message is
                                  // shown in a dialog.
                                  loadingDialog.show();
                                  // The order is looked up again at click time using the position
                                  // captured when the row was drawn.
                                  final JSONObject myjObject = (JSONObject) list.get(position);
                                  try {
                                      new DataRequestSynchronization(new Handler(), getActivity()).orderlistedel(userno,"" + myjObject.get("t_orderNo"), "1", new DataRequestSynchronization.RequestDataCallBack() {

                                          @Override
                                          public void completeback(Base base, Exception e) {
                                              if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                                  index = 0;
                                                  getzhaogongzuodate(type, "", true);
                                              } else {
                                                  initReturnBack(base.getMessage());
                                              }
                                              // Closed in both outcomes; the reload started on
                                              // success shows and later dismisses its own loading
                                              // dialog.
                                              closeLoadingDialog();
                                          }
                                      });
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }
                              }
                          });
                          //取消订单
                          holder.quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  loadingDialog.show();
                                  final JSONObject myjObject = (JSONObject) list.get(position);
                                  try {
                                      // Cancel uses the same request as delete with flag "0"; on
                                      // success it reloads from page 0, on failure it only closes
                                      // the dialog.
                                      new DataRequestSynchronization(new Handler(), getActivity()).orderlistedel(userno,"" + myjObject.get("t_orderNo"), "0", new DataRequestSynchronization.RequestDataCallBack() {

                                          @Override
                                          public void completeback(Base base, Exception e) {
                                              if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                                  index = 0;
                                                  getzhaogongzuodate(type, "", true);
                                              }
                                              closeLoadingDialog();
                                          }
                                      });
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }
                              }
                          });
                          holder.querenshouhuo.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                              }
                          });
                          holder.qupingjia.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                              }
                          });
                        // A missing or empty order_time shows an empty time; otherwise the
                        // "/Date(" prefix and ")" are stripped and the digits left are formatted
                        // by Tool.getMilliToDate22.
                        if (myjObject.opt("order_time") == null || myjObject.opt("order_time").toString().equals("")) {
                            holder.time.setText("");
                        } else {
                            holder.time.setText(Tool.getMilliToDate22((myjObject.get("order_time") + "").replace("/Date(", "").replace(")", "")));
                        }

//                        订单状态；0：待付款，1：待发货，2：待收货，3、4：已完成，9：取消，D：无效订单
                          switch ((myjObject.get("t_ordertype")+"")){
                              //待付款
                              case "0":
                                  // Each status sets the label and shows only the buttons for that
                                  // state; values not listed leave the label and buttons as the
                                  // recycled view had them.
                                  holder.shijian.setText("待付款");
                                  holder.fukuan.setVisibility(View.VISIBLE);
                                  holder.shanchudingdan.setVisibility(View.GONE);
                                  holder.quxiaodingdan.setVisibility(View.VISIBLE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                              //待发货
                              case "1":
                                  holder.shijian.setText("待发货");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.GONE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                              //待收货
                              case "2":
                                  holder.shijian.setText("待收货");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.GONE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.VISIBLE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                              //评价
                              case "3":
                                  // Statuses "3" and "4" both read "已完成", but only "3" shows the
                                  // evaluate button.
                                  holder.shijian.setText("已完成");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.VISIBLE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.VISIBLE);
                                  break;
                              case "4":
                                  holder.shijian.setText("已完成");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.VISIBLE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                              //取消
                              case "9":
                                  holder.shijian.setText("已取消");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.VISIBLE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                              case "D":
                                  holder.shijian.setText("无效订单");
                                  holder.fukuan.setVisibility(View.GONE);
                                  holder.shanchudingdan.setVisibility(View.VISIBLE);
                                  holder.quxiaodingdan.setVisibility(View.GONE);
                                  holder.querenshouhuo.setVisibility(View.GONE);
                                  holder.qupingjia.setVisibility(View.GONE);
                                  break;
                          }

                        // Sets the shared is_virtual flag right before this order's line items are
                        // built; sku_y_n "0" hides each item's title view.
                        if (myjObject.get("sku_y_n") != null && myjObject.get("sku_y_n").toString().equals("0")) {
                            is_virtual = true;
                        } else {
                            is_virtual = false;
                        }
                        // t_order_list holds the order's line items as a JSON array string, and
                        // each element becomes one child view from getItemView1.
                        JSONArray myJsonArray = new JSONArray(StringUtil.nonEmpty(myjObject.get("t_order_list") + ""));
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            holder.dingdan_layout.addView(getItemView1(myJsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return convertView;
        }

        /**
         * Stored as the row view's tag so a recycled row reuses its looked-up widgets instead of
         * calling findViewById again.
         */
        class ViewHolder {
            LinearLayout is_shixiao;
            TextView text_jiage;
            TextView name;
            TextView title;
            ImageView imageView;
            ImageView v;

            //编辑按钮
            LinearLayout btn_bianji_layout;
            //删除按钮
            LinearLayout btn_delete_layout;
            //编辑中选择为删除按钮
            TextView delete;

            LinearLayout item_layout;
            LinearLayout fukuan;
            LinearLayout shanchudingdan;
            LinearLayout quxiaodingdan;
            LinearLayout querenshouhuo;
            LinearLayout qupingjia;
            TextView dingdanhao;
            TextView shijian;
            ImageView deleteiv;
            LinearLayout dingdan_layout;
            TextView time;
            TextView zongjine;
            TextView zongshuliang;
            LinearLayout jiange;
        }

        /**
         * Does nothing; rows change only when the adapter is notified and getItemView runs again.
         */
        @Override
        public void updateListoneView(View view, int itemIndex) {

        }
    }
}
