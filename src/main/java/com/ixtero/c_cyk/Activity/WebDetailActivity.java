/*
 * Shows one item's detail screen from a WebConfigure passed in the Intent. The screen is either a
 * WebView page alone, or that page as the first header of a pull-to-refresh reply list, plus a
 * bottom tool view and share and collect buttons in the top bar. onCreate reads the extras and,
 * for types 13, 15 and 17, fetches the item's info first; initView then picks the web or list
 * layout from detailType. When the page reaches full progress, getData(1) loads the replies, and
 * MyCommonAdapterCallBack builds each row. The fields detailType, no, webConfigure, loginUserNo
 * and list tie these paths together.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay.IsLoginBack;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.ActionItem;
import com.ixtero.c_cyk.costomView.ControlView.DetailBottomToolView;
import com.ixtero.c_cyk.costomView.ControlView.TitlePopup;
import com.ixtero.c_cyk.costomView.ControlView.TitlePopup.OnItemOnClickListener;
import com.ixtero.c_cyk.costomView.HeaderView.JiankangHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.GetDataCallBack;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.JurisdictionBack;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.RequestDataCallBack;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixtero.c_cyk.net.MCBaseAPI.API_SERVER_ROOT;

public class WebDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code for every ReplyActivity launch from the popup. onActivityResult reacts to this
     * code only, and reloads page 0 of the replies when the returned extra "code" is "yes".
     */
    private static final int WEBACTIVITY = 1111;
    /**
     * Set by getWebView, which both layouts call, so it stays null only until initView runs. For
     * types 13, 15 and 17 that waits on a network callback, which is why onClick checks it for
     * null.
     */
    private WebView webView;
    private ProgressBar progressbar;
    /**
     * Receives bottomToolView in initView, after the page or the list has been added to
     * content_ll.
     */
    private LinearLayout content;
    /**
     * This stays empty while no user is logged in. It is read at creation and refreshed on resume
     * and after a login from a row's button.
     */
    private String loginUserNo = "";//登录用户no
    private DetailBottomToolView bottomToolView;//页面下部
    /**
     * Server keys for row images. The first four hold thumbnail paths and the last four hold
     * full-size paths in the same order. Rows of types 13 and 3 use imgtext2 instead, which has
     * the same layout. Both getItemView and getItemView1 read indexes 0 to 3 into the small list
     * and 4 to 7 into the big list.
     */
    private String[] imgtext = {"c_img1", "c_img2", "c_img3", "c_img4", "c_img9", "c_img10", "c_img11", "c_img12"};
    private String[] imgtext2 = {"Remarks1", "Remarks2", "Remarks3", "Remarks4", "Remarks9", "Remarks10", "Remarks11", "Remarks12"};
    /**
     * String form of webConfigure.getType(). Nearly every method compares it against fixed codes
     * to choose APIs, row field names and layout. It stays "" when no WebConfigure extra arrives.
     */
    private String detailType = "";
    /**
     * Item number from the configuration, used in the detail and share URLs and as the key of
     * every reply-list request.
     */
    private String no = "";
    private String url;
    /**
     * Read once in onCreate and never reassigned. After the type 13, 15 or 17 fetch stores a new
     * HashMap through setInfo, this field still holds the original map, and the share URL is built
     * from it.
     */
    private HashMap map;
    /**
     * One popup shared by all rows. A row's like button clears and refills its two actions, then
     * hands it the row map and row view through getdate and setView. In onItemClick the position
     * argument is the action index (0 sends a like request, 1 opens ReplyActivity), and id is used
     * as the row's index in list.
     */
    private TitlePopup titlePopup;
    /**
     * Created only by initListView, so it is null on screens that show the page alone; onResume
     * checks it before use.
     */
    private CommonObjectAdapter adapter;
    private XListView listView;
    private LinearLayout content_ll;
    /**
     * Confirmation dialog built by deleteReply; both of its buttons dismiss it before doing
     * anything else.
     */
    protected Dialog dialogVersion;
    private WebConfigure webConfigure;
    /**
     * Passed unchanged to the DetailBottomToolView constructor.
     */
    private String jiankangtylpe;
    private LinearLayout kongge2;
    /**
     * This extra and the next two are only forwarded to the JiankangHeaderView built in
     * gettitleView.
     */
    private String liuliangnum;
    private String huifunum;
    private String youyongnum;
    /**
     * Created only for types 36, 32 and 38 in list mode. Every getdata2 call on it is guarded by
     * detailType "32", so only that type refreshes it.
     */
    private JiankangHeaderView jiankang;
    /**
     * Extra sent with type 38 list requests through getconverasklist. Several handlers declare a
     * local c_id that hides this field.
     */
    private String c_id;
    private String c_description;//帖子内容
    /**
     * Rows of the reply list as raw server Maps, shared with the adapter. Like callbacks change
     * entries in place by index, refresh and delete clear the list, and getData derives the next
     * page number from its size.
     */
    private List<Object> list = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTop later configures the top-bar views back, right_img and rightImg1, so the bar
        // layout has to be added here before it runs.
        addContentView(initBar(R.layout.activity_web_detail1), params);

        if(null != application && null != application.getLoginUserInfo()){
            loginUserNo = application.getLoginUserInfo().getC_invitation_code();
        }
        // Everything past this point depends on this extra. When it is missing, no views are
        // built, the top bar is not set up and the popup is never created.
        webConfigure = (WebConfigure) getIntent().getSerializableExtra("webConfigure");
        jiankangtylpe = getIntent().getStringExtra("jiankangtylpe");
        liuliangnum = getIntent().getStringExtra("liuliangnum");
        huifunum = getIntent().getStringExtra("huifunum");
        youyongnum = getIntent().getStringExtra("youyongnum");
        c_id = getIntent().getStringExtra("c_id");
        c_description = getIntent().getStringExtra("c_description");
        if (webConfigure != null) {
            // Concatenating with "" turns a null type or number into the text "null". That matches
            // no branch below, so such a screen falls through to the page-only layout.
            detailType = "" + webConfigure.getType();
            no = "" + webConfigure.getNo();
            url = webConfigure.getUrl();
            map = webConfigure.getInfo();
            Log.i("WebDetail1Activity", "detailType = " + detailType);
            // When no URL came with the configuration, GlobalObject.getDetailUrl builds one from
            // the type, number and info map.
            if (StringUtil.checkNull(url)) {
                url = GlobalObject.getDetailUrl(detailType, no, map);
            }
            Log.i("WebDetail1Activity", "url:" + url);
            // Type 13 needs the entity's info before it can choose a layout. initView therefore
            // runs only inside this callback and only for a successful Map result; on any other
            // result the screen keeps just its top bar.
            if (detailType.equals("13")) {
                new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getentitytype(webConfigure.getType(), webConfigure.getNo(), loginUserNo, new RequestDataCallBack() {

                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() instanceof Map && base.getResult() != null) {
                                if (base.getResult() instanceof Map) {
                                    Map map = (Map) base.getResult();
                                    // Copying into a new HashMap stores the result where initView
                                    // reads it back with getInfo to check "Activitytype".
                                    webConfigure.setInfo(new HashMap<String, Object>(map));

                                    initView();
                                }
                            }
                        }
                    }
                });
            } else if (detailType.equals("17") || detailType.equals("15")) {
                // Types 15 and 17 load a single record whose "t_shop_single_model" map becomes the
                // new info. As with type 13, initView waits for this callback.
                serviceApi.getsingleclassliv(StringUtil.nonEmpty(webConfigure.getNo()), detailType, new RequestDataCallBack() {

                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null) {
                            Map shu = (Map) base.getResult();
                            Log.i("WebDetail1Activity", "" + shu.toString());
                            Map shu1 = (Map) shu.get("t_shop_single_model");
                            Map shu2 = (Map) shu.get("t_online_class_single");
                            // When a "t_online_class_single" part is present, four of its fields
                            // are copied into the shop map, and its "No" is stored as "parentno".
                            // Example: a class record with No "88" gives the info map parentno
                            // "88".
                            if (shu2 != null) {
                                shu1.put("full_cut", shu2.get("full_cut"));
                                shu1.put("discount_rate", shu2.get("discount_rate"));
                                shu1.put("parentno", shu2.get("No"));//原始商品的no
                                shu1.put("backup6", shu2.get("backup6"));
                            }
                            webConfigure.setInfo(new HashMap<String, Object>(shu1));

                            initView();
                        }
                    }
                });

            } else {
                // All other types already have their URL, so views are built at once.
                initView();
            }
            // Runs straight away, even while a type 13, 15 or 17 fetch is pending. It reads only
            // detailType and webConfigure, which are both already set.
            initTop();


            // Popup size is 150 by 40 dp converted to pixels. The two actions added here have no
            // icon (-1) and are replaced each time a row's button calls cleanAction.
            titlePopup = new TitlePopup(this, Utility.dip2px(this, 150), Utility.dip2px(this, 40), 2);
            titlePopup.addAction(new ActionItem(this, "赞", -1));
            titlePopup.addAction(new ActionItem(this, "回复", -1));
            titlePopup.setItemOnClickListener(new OnItemOnClickListener() {

                @Override
                public void onItemClick(ActionItem item, Map map, int position, View view, int id) {
                    // Maps the screen type to the like type and picks the row key. Type 38 gives
                    // "40", 36 gives "39", and 32 gives "41" with the key taken from "c_no"
                    // instead of "c_id". Example: on a type 36 screen, a row with c_id 12 sends
                    // inserputliks("39", "12", user). Types 13 and 3 leave it empty because their
                    // branch below does not use it.
                    String typenew = "";
                    String c_id = StringUtil.nonEmpty("" + map.get("c_id"));
                    switch (detailType) {
                        case "38":
                            typenew = "40";
                            break;
                        case "36":
                            typenew = "39";
                            break;
                        case "32":
                            c_id = StringUtil.nonEmpty("" + map.get("c_no"));
                            typenew = "41";
                            break;
                        default:
                            break;
                    }
                    // Rows of types 13 and 3 go to the reply-like API keyed by "ID"; the other
                    // types use the like API with the type and key chosen above.
                    if (detailType.equals("13") || detailType.equals("3")) {
                        switch (position) {
                            case 0:
                                // Sends the item's type and number with the row's "ID". The user
                                // number is replaced by "" when nobody is logged in, because
                                // loginUserNo is not cleared on logout.
                                new DataRequestSynchronization(new Handler(),
                                        WebDetailActivity.this).insergivethumbsup(webConfigure.getType(), webConfigure.getNo(), StringUtil.nonEmpty("" + map.get("ID")), application.getLoginUserInfo() != null ? loginUserNo : "", new RequestDataCallBack() {

                                    @Override
                                    public void completeback(Base base, Exception e) {
                                        // Dismisses the shared loading dialog whatever the
                                        // outcome; the toast below likewise shows the server
                                        // message on success and on failure.
                                        loadingDialog.dismiss();
                                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                            Log.i("WebDetail1Activity", "" + base.getResult().toString());
                                            // The server returns updated "Remarks16" and
                                            // "Remarks13", and row id is patched in place.
                                            // getItemView shows Remarks16 as the like count, and
                                            // the next button press reads Remarks13 to choose the
                                            // popup's first action. After the patch, only that
                                            // row's view is redrawn.
                                            Map map = (Map) base.getResult();
                                            ((Map) list.get(id)).put("Remarks16", map.get("Remarks16"));
                                            ((Map) list.get(id)).put("Remarks13", map.get("Remarks13"));

                                            adapter.setData(list);
                                            adapter.updateView(view, id);
                                        }
                                        showToast(base.getMessage());
                                    }
                                });
                                break;
                            case 1:
                                // Sends the item number and type, plus the row's author
                                // ("DoctorNo") and "ID", as the reply target.
                                Intent replyIntent = new Intent(WebDetailActivity.this, ReplyActivity.class);
                                replyIntent.putExtra("topno", webConfigure.getNo());
                                replyIntent.putExtra("type", webConfigure.getType());
                                replyIntent.putExtra("bedoctno", StringUtil.nonEmpty("" + map.get("DoctorNo")));
                                replyIntent.putExtra("id", StringUtil.nonEmpty("" + map.get("ID")));
                                startActivityForResult(replyIntent, WEBACTIVITY);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                // Other types toggle a like through inserputliks with the type and
                                // key chosen above.
                                new DataRequestSynchronization(new Handler(),
                                        WebDetailActivity.this).inserputliks(typenew, c_id, application.getLoginUserInfo() != null ? loginUserNo : "", new RequestDataCallBack() {

                                    @Override
                                    public void completeback(Base base, Exception e) {
                                        loadingDialog.dismiss();
                                        // Only a successful answer changes the count; a failed
                                        // toggle leaves it as it was but still shows the server
                                        // message.
                                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                            Log.i("WebDetail1Activity", "" + base.getResult().toString());
                                            // A result of "1" adds one to the row's
                                            // "c_useful_num", and any other result subtracts one.
                                            // The count is left alone when the field is empty.
                                            // Example: a count of 4 becomes 5 after "1" and 3
                                            // after anything else.
                                            if (base.getResult().toString().equals("1")) {
                                                if (!StringUtil.checkNull("" + ((Map) list.get(id)).get("c_useful_num"))) {
                                                    int c_useful_num = Integer.parseInt("" + ((Map) list.get(id)).get("c_useful_num"));
                                                    ((Map) list.get(id)).put("c_useful_num", c_useful_num + 1);
                                                }
                                            } else if (!StringUtil.checkNull("" + ((Map) list.get(id)).get("c_useful_num"))) {
                                                int c_useful_num = Integer.parseInt("" + ((Map) list.get(id)).get("c_useful_num"));
                                                ((Map) list.get(id)).put("c_useful_num", c_useful_num - 1);
                                            }

                                            adapter.setData(list);
                                            adapter.updateView(view, id);
                                        }
                                        showToast(base.getMessage());
                                    }
                                });
                                break;
                            case 1:
                                Log.i("replyIntent", "map = " + map.toString());
                                // These rows send the author's invitation code, c_con_type "3" and
                                // the row key: "c_no" for type 32 and "c_id" otherwise. Only type
                                // 38 adds is_xianshi "2".
                                Intent replyIntent = new Intent(WebDetailActivity.this, ReplyActivity.class);
                                replyIntent.putExtra("topno", webConfigure.getNo());
                                replyIntent.putExtra("name", "回复");
                                replyIntent.putExtra("type", webConfigure.getType());
                                replyIntent.putExtra("code", StringUtil.nonEmpty("" + map.get("c_invitation_code")));
                                replyIntent.putExtra("c_con_type", "3");
                                if (detailType.equals("32")) {
                                    replyIntent.putExtra("id", StringUtil.nonEmpty("" + map.get("c_no")));
                                } else {
                                    replyIntent.putExtra("id", StringUtil.nonEmpty("" + map.get("c_id")));
                                }
                                if (detailType.equals("38")) {
                                    replyIntent.putExtra("is_xianshi", "2");
                                }
                                startActivityForResult(replyIntent, WEBACTIVITY);
                                break;
                            default:
                                break;
                        }
                    }

                }
            });


        }
    }

    @Override
    protected void onResume() {
        // Picks up a login made on another screen before the rows are redrawn. It does not clear
        // the value on logout, so row code also checks getLoginUserInfo() for null.
        refreshLoginUserNo();
        if (adapter != null) {
            // Redraws every row with the current user so delete buttons and like counts match,
            // then refreshes the bottom tool view, which exists only after initView has run.
            adapter.updateListView(list);
        }
        if (bottomToolView != null) {
            bottomToolView.shuaxin();
        }
        super.onResume();
    }

    /**
     * Copies the logged-in user's invitation code into loginUserNo and leaves the field unchanged
     * when no user is logged in. It is called on resume and from a row button after the login
     * check.
     */
    private void refreshLoginUserNo() {
        if (null != application && null != application.getLoginUserInfo()) {
            loginUserNo = application.getLoginUserInfo().getC_invitation_code();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     *                       初始化顶部
     */
    private void initTop() {
        // Both top-bar buttons start visible; the switch at the end of this method hides them for
        // some types.
        back.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams para;
        para = right_img.getLayoutParams();
        // Share icon width is a fifteenth of the screen, and its height keeps a 33:37 ratio using
        // integer math. Example: a 1080 px wide screen gives 72 px wide and 72 * 33 / 37 = 64 px
        // high; the collect icon becomes a 72 px square.
        para.width = Config.SCREEN_WIDTH / 15;
        para.height = Config.SCREEN_WIDTH / 15 * 33 / 37;
        right_img.setLayoutParams(para);
        ViewGroup.LayoutParams para1 = rightImg1.getLayoutParams();
        para1.height = Config.SCREEN_WIDTH / 15;
        para1.width = Config.SCREEN_WIDTH / 15;
        rightImg1.setLayoutParams(para1);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });

        // The collect icon starts as not collected until isCollection or a toggle answer sets the
        // image.
        rightImg1.setBackgroundResource(R.mipmap.shoucangweixuanzhong);
        right_img.setBackgroundResource(R.mipmap.fenxiang);
        // Sharing needs a logged-in user; qidongfengxiang runs only from the isLogin callback.
        right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAndRegisterActiviay.isLogin(WebDetailActivity.this, new IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {
                        qidongfengxiang();
                    }
                });
            }
        });
        rightImg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAndRegisterActiviay.isLogin(WebDetailActivity.this, new IsLoginBack() {
                    @Override
                    public void loginBack(LoginUserInfo loginUserInfo) {

                        // Toggles the collection for types 38 and 32, the only types for which
                        // this button is made visible below. Type 38 sends getCid and type 32
                        // sends getNo as the key.
                        String typenew = "";
                        String c_id = webConfigure.getCid();
                        switch (webConfigure.getType()) {
                            case "38":
                                typenew = "38";
                                break;
                            case "32":
                                c_id = webConfigure.getNo();
                                typenew = "32";
                                break;
                            default:
                                break;
                        }
                        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).collecnot(typenew, c_id, "", new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                // A null base or any code other than "success" leaves the icon
                                // unchanged. A null result shows the not-selected icon and any
                                // other result shows the selected one.
                                if (base != null && base.getCode().equals("success")) {
                                    if (base.getResult() == null) {
                                        rightImg1.setImageResource(R.mipmap.shoucangweixuanzhong);
                                    } else {
                                        rightImg1.setImageResource(R.mipmap.shoucangxuanzhong);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        // Sets button visibility per type, and types 38 and 32 also query their collection state.
        // Types 36, 15 and 17 touch only right_img, so rightImg1 keeps its layout visibility;
        // unlisted types hide both buttons.
        switch (detailType) {
            case "38":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.VISIBLE);
                isCollection();
                break;
            case "36":
                right_img.setVisibility(View.VISIBLE);
                break;
            case "15":
                right_img.setVisibility(View.VISIBLE);
                break;
            case "17":
                right_img.setVisibility(View.VISIBLE);
                break;
            case "32":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.VISIBLE);
                isCollection();
                break;
            case "13":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
            case "33":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
            case "34":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
            case "3":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
            case "1":
                right_img.setVisibility(View.VISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
            default:
                right_img.setVisibility(View.INVISIBLE);
                rightImg1.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * 初始化view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Chooses the layout. Types 36, 38, 32 and 3 get the reply list. Type 13 gets it only when
        // the fetched info's "Activitytype" equals the string "1"; a number 1 from the server
        // would not match. Every other type shows the page alone.
        content_ll = (LinearLayout) findViewById(R.id.content_ll);
        content = (LinearLayout) findViewById(R.id.content);
        if (detailType.equals("36") || detailType.equals("38") || detailType.equals("32") || detailType.equals("3")) {
            initListView();
        } else if (detailType.equals("13")) {
            HashMap info = webConfigure.getInfo();
            if (info != null && info.get("Activitytype") != null && info.get("Activitytype").equals("1")) {
                initListView();
            } else {
                initWebView();
            }
        } else {
            initWebView();
        }
        // Built last, after webConfigure holds any fetched info, and appended to content. onResume
        // refreshes it only once it exists.
        bottomToolView = new DetailBottomToolView(this, webConfigure, jiankangtylpe);
        content.addView(bottomToolView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private View getWebView() {
        // Inflated without a parent because the caller adds it either to content_ll or as a list
        // header.
        View view = LayoutInflater.from(this).inflate(R.layout.web_detail_webview, null);
        progressbar = (ProgressBar) view.findViewById(R.id.webProgressBar);
        webView = (WebView) view.findViewById(R.id.webview);
        kongge2 = (LinearLayout) view.findViewById(R.id.kongge2);
        kongge2.setVisibility(View.VISIBLE);
        // WebChromeClient here is the inner class below, which drives the progress bar and
        // triggers the first reply load.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Used to decode pages that do not declare their own charset.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        // Compatibility mode lets an HTTPS page load some HTTP subresources; the setting exists
        // only from API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上版本开启混合模式加载
        }

        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");// 实现js调用本地代码方法,"imagelistner"即为ajvascript端对应java代码的对象名  
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded, because the request is cancelled
                // instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default lets the WebView load links itself instead of handing them
                // to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("JavascriptInterface", "url = " + url);
                // Type 32 pages are expected to define adrGetImages themselves. For other types
                // the script is first defined and then called. It collects every img src into an
                // array and gives each image an onclick that passes its own src and the JSON array
                // to window.imagelistner.openImages. This runs after every finished load, so a
                // reload sets the handlers again.
                if (webConfigure.getType().equals("32")) {
                    webView.loadUrl("javascript:adrGetImages()");
                } else {
                    // 注入js，点击页面图片时调用本地图片查看
                    String js = " function appFunctionGetImages() {var lis = [];var objs = document.getElementsByTagName(\"img\");for (var i = 0; i < objs.length; i++) {var done = objs[i].src;lis.push(done);};for (var i = 0; i < objs.length; i++) {objs[i].onclick = function () {var dones = this.src;window.imagelistner.openImages(dones, JSON.stringify(lis));}}}";
                    webView.loadUrl("javascript:" + js);
                    webView.loadUrl("javascript:appFunctionGetImages()");
                    Log.i("JavascriptInterface", "js = " + js);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);  
                
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


        webView.clearHistory();     
        // Loads the URL chosen in onCreate, taken either from the configuration or from
        // GlobalObject.getDetailUrl.
        webView.loadUrl(url);
        return view;
    }

    /**
     * 刷新web
     */
    public void shuaxinweb() {
        // Type 32 refreshes its header data instead of the page. Other types reload the page,
        // which brings onProgressChanged back to 100 and, in list mode, reloads page 0 of the
        // replies too.
        if (detailType.equals("32")) {
            jiankang.getdata2();
        } else {
            webView.reload();
        }
    }

    /**
     * 启动分享
     */
    public void qidongfengxiang() {
        // Shares the URL from GlobalObject.getDetailUrlFx, built with the map read in onCreate,
        // plus the title and the image path prefixed with API_SERVER_ROOT. The description is ""
        // and the bundle's "info" entry is an empty string.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("url", GlobalObject.getDetailUrlFx(detailType, no, map));
        intent.putExtra("title", webConfigure.getTitle());
        intent.putExtra("des", "");
        intent.putExtra("imgUrl", API_SERVER_ROOT + webConfigure.getImageUrl());
        intent.putExtra("stype", webConfigure.getType());
        intent.putExtra("sno", webConfigure.getNo());
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initWebView() {
        // Page-only layout: the inflated page view is the only child added to content_ll.
        content_ll.addView(getWebView());
    }

    /**
     * 获取列表头部视图
     */
    private View gettitleView() {
        // Header fed with the three count extras from the Intent, the application and the item
        // number.
        jiankang = new JiankangHeaderView(this, detailType, liuliangnum, huifunum, youyongnum, application, no);
        return jiankang;
    }

    private void initListView() {
        // The adapter reads the shared list and delegates row building to MyCommonAdapterCallBack.
        adapter = new CommonObjectAdapter(list);
        adapter.setCommonAdapterCallBack(new MyCommonAdapterCallBack());
        listView = new XListView(this);
        listView.setCacheColorHint(getResources().getColor(R.color.page_back));
        // Weight 1 lets the list take the space left in content_ll along its orientation.
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
        listView.setVisibility(View.VISIBLE);
        // The page is the first header and JiankangHeaderView the second, so both scroll with the
        // replies. Load-more stays off until getData learns the server holds more rows. No rows
        // are requested here: the first load starts when the page reaches full progress.
        listView.addHeaderView(getWebView());
        if (detailType.equals("36") || detailType.equals("32") || detailType.equals("38")) {
            listView.addHeaderView(gettitleView());
        }
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new MyIXListViewListener());
        content_ll.addView(listView);
    }

    private void onLoad() {
        // Ends the loading dialog and the refresh and load-more indicators, then stamps the
        // refresh time. Every list callback calls it first, whether the request succeeded or not.
        loadingDialog.dismiss();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
    }

    private class MyIXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Empties the list on screen at once, then reloads page 0 through startJurisdiction,
            // and getData wraps its request in startJurisdiction again. Type 32 also refreshes its
            // header.
            list.clear();
            adapter.updateListView(list);
            startJurisdiction(2, new JurisdictionBack() {
                @Override
                public void completeback(Object Object) {
                    getData(1);
                }
            });
            if (detailType.equals("32")) {
                jiankang.getdata2();
            }

        }

        @Override
        public void onLoadMore() {

            // Loads the next page, which getData(2) appends.
            startJurisdiction(2, new JurisdictionBack() {
                @Override
                public void completeback(Object Object) {
                    getData(2);
                }
            });
        }
    }

    /**
     * Page size for all reply requests and for computing the next page number.
     */
    int count = 10;

    /**
     * 获取数据
     *
     * @param type 1刷新，2加载
     */
    public void getData(int type) {
        // Page numbers start at 0. A refresh requests page 0, and a load computes the page from
        // the rows held using integer division. Example: with 20 rows held the next request is
        // page 2, and with 25 rows it is also page 2.
        loadingDialog.show();
        int page = 0;
        if (type == 2) {
            page = list.size() / count;
        }
        // The page is fixed when getData is called; the callbacks capture it and the type
        // parameter and use them when the response arrives.
        final int finalPage = page;
        startJurisdiction(2, new JurisdictionBack() {
            @Override
            public void completeback(Object Object) {
                // Picks the list API by type. Type 38 also sends the c_id extra, types 36 and 32
                // use their own list requests, and types 3 and 13 share getreply with the type and
                // the user number.
                switch (detailType) {
                    case "38":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).getconverasklist(finalPage, count, no, c_id, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                onLoad();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    // Only a List result is stored, and a refresh replaces the
                                    // rows here, after the response has arrived. Load-more is
                                    // enabled while fewer rows are held than the server's total in
                                    // getCount. Example: a total of 23 leaves it on after pages 0
                                    // and 1 (10 and 20 rows) and turns it off once 23 rows are
                                    // held.
                                    if (base.getResult() != null && base.getResult() instanceof List) {
                                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                                        if (type == 1) {
                                            list.clear();
                                        }
                                        list.addAll((Collection<? extends Object>) base.getResult());
                                        adapter.updateListView(list);
                                    }
                                    if (list.size() < base.getCount()) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            }
                        });
                        break;
                    case "36":

                        // Same result handling as type 38, without the c_id extra.
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).gethealthtipasklist(finalPage, count, no, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                onLoad();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    if (base.getResult() != null && base.getResult() instanceof List) {
                                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                                        if (type == 1) {
                                            list.clear();
                                        }
                                        list.addAll((Collection<? extends Object>) base.getResult());
                                        adapter.updateListView(list);
                                    }
                                    if (list.size() < base.getCount()) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            }
                        });

                        break;
                    case "32":
                        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).gethospcaseasklist(finalPage, count, no, new RequestDataCallBack() {
                            @Override
                            public void completeback(Base base, Exception e) {
                                onLoad();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    if (base.getResult() != null && base.getResult() instanceof List) {
                                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                                        if (type == 1) {
                                            list.clear();
                                        }
                                        list.addAll((Collection<? extends Object>) base.getResult());
                                        adapter.updateListView(list);
                                    }
                                    if (list.size() < base.getCount()) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            }
                        });

                        break;
                    case "3":
                        // Types 3 and 13 run the same getreply request and the same result
                        // handling as type 38.
                        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getreply(detailType, no, finalPage, count, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                onLoad();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    if (base.getResult() != null && base.getResult() instanceof List) {
                                        if (type == 1) {
                                            list.clear();
                                        }
                                        list.addAll((Collection<? extends Object>) base.getResult());
                                        adapter.updateListView(list);
                                    }
                                    if (list.size() < base.getCount()) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            }
                        });
                        break;
                    case "13":
                        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getreply(detailType, no, finalPage, count, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                onLoad();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    if (base.getResult() != null && base.getResult() instanceof List) {
                                        if (type == 1) {
                                            list.clear();
                                        }
                                        list.addAll((Collection<? extends Object>) base.getResult());
                                        adapter.updateListView(list);
                                    }
                                    if (list.size() < base.getCount()) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private class MyCommonAdapterCallBack implements CommonObjectAdapter.CommonAdapterCallBack {

        @Override
        public View getItemView(final List<Object> datas, final int position,
                                View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Thumbnail edge in pixels for four images across, leaving 250 px of the screen width.
            // Example: a 1080 px wide screen gives (1080 - 250) / 4 = 207 px.
            int imgwh = (Config.SCREEN_WIDTH - 250) / 4;
            final Map askMap = (Map) datas.get(position);
            final String doctorNO;
            // The row's author key is "DoctorNo" for types 13 and 3 and "c_invitation_code"
            // otherwise. It decides whether delete shows, and it is stored as the name tag that
            // guards the avatar lookups below.
            if (detailType.equals("13") || detailType.equals("3")) {
                doctorNO = "" + askMap.get("DoctorNo");
            } else {
                doctorNO = "" + askMap.get("c_invitation_code");
            }
            if (convertView == null) {
                // Rows are recycled. On first inflation the image strip, reply text and
                // nested-reply area are hidden and the like button and count are shown. The four
                // image views are also sized and kept in order in imageViews, so later binds only
                // change what differs.
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_post_cards_ask, null);
                holder.name = (TextView) convertView.findViewById(R.id.item_pcs_name);
                holder.time = (TextView) convertView.findViewById(R.id.item_pcs_time);
                holder.title = (TextView) convertView.findViewById(R.id.item_pcs_title);
                holder.reply = (TextView) convertView.findViewById(R.id.item_pcs_reply);
                holder.head = (QFImageView) convertView.findViewById(R.id.item_pcs_img);
                holder.v = (ImageView) convertView.findViewById(R.id.item_pcs_v);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.item_pcs_ll);
                holder.pcsll = (LinearLayout) convertView.findViewById(R.id.item_fragement02_ll);
                holder.delete = (TextView) convertView.findViewById(R.id.item_pcs_delete);
                holder.button1 = (ImageView) convertView.findViewById(R.id.button1);
                holder.dianzanshu = (TextView) convertView.findViewById(R.id.dianzanshu);
                holder.pcsll.setVisibility(View.GONE);
                holder.reply.setVisibility(View.GONE);
                holder.ll.setVisibility(View.GONE);
                holder.button1.setVisibility(View.VISIBLE);
                holder.dianzanshu.setVisibility(View.VISIBLE);
                holder.img1 = (QFImageView) convertView.findViewById(R.id.item_fragement02_img1);
                holder.img2 = (QFImageView) convertView.findViewById(R.id.item_fragement02_img2);
                holder.img3 = (QFImageView) convertView.findViewById(R.id.item_fragement02_img3);
                holder.img4 = (QFImageView) convertView.findViewById(R.id.item_fragement02_img4);
                LayoutParams layoutParams = new LayoutParams(imgwh, imgwh);
                layoutParams.setMargins(0, 0, 5, 5);
                holder.img1.setLayoutParams(layoutParams);
                holder.img2.setLayoutParams(layoutParams);
                holder.img3.setLayoutParams(layoutParams);
                holder.img4.setLayoutParams(layoutParams);

                holder.imageViews.add(holder.img1);
                holder.imageViews.add(holder.img2);
                holder.imageViews.add(holder.img3);
                holder.imageViews.add(holder.img4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tags the view with this row's author. The avatar callbacks compare their author with
            // this tag and drop the result if the view has since been rebound to another author's
            // row.
            holder.name.setTag(doctorNO);

            // The popup gets this view and position so that a like result can redraw just this
            // row.
            final View finalConvertView = convertView;
            holder.button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LoginAndRegisterActiviay.isLogin(WebDetailActivity.this, new IsLoginBack() {
                        @Override
                        public void loginBack(LoginUserInfo loginUserInfo) {
                            // A login may have just happened inside isLogin, so the user number is
                            // read again before any request.
                            refreshLoginUserNo();
                            String typenew = "";
                            String c_id = StringUtil.nonEmpty("" + askMap.get("c_id"));
                            switch (detailType) {
                                case "38":
                                    typenew = "40";
                                    break;
                                case "36":
                                    typenew = "39";
                                    break;
                                case "32":
                                    c_id = StringUtil.nonEmpty("" + askMap.get("c_no"));
                                    typenew = "41";
                                    break;
                                default:
                                    break;
                            }
                            // Types 13 and 3 choose the popup's first action from the row's
                            // "Remarks13": "0" gives the 赞 action with background 0, and anything
                            // else gives the 取消 action with background 1. Other types ask
                            // getislikes, using the 取消 set on SUCCESS and the 赞 set otherwise. The
                            // popup then opens under the button with this row's map and view.
                            if (detailType.equals("13") || detailType.equals("3")) {
                                titlePopup.cleanAction();
                                if (StringUtil.nonEmpty("" + askMap.get("Remarks13")).equals("0")) {
                                    titlePopup.setbackground(0);
                                    titlePopup.addAction(new ActionItem(
                                            WebDetailActivity.this, "赞", R.mipmap.zhan_weixuanzhong_kong));
                                    titlePopup.addAction(new ActionItem(
                                            WebDetailActivity.this, "回复", R.mipmap.dianzan_huifu));
                                } else {
                                    titlePopup.setbackground(1);
                                    titlePopup.addAction(new ActionItem(
                                            WebDetailActivity.this, "取消", R.mipmap.zhan_xiao));
                                    titlePopup.addAction(new ActionItem(
                                            WebDetailActivity.this, "回复", R.mipmap.dianzan_huifu));
                                }
                                titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                                titlePopup.show(v);
                                titlePopup.getdate(askMap);
                                titlePopup.setView(finalConvertView, position);
                            } else {
                                new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getislikes(typenew, c_id, application.getLoginUserInfo() != null ? loginUserNo : "", new RequestDataCallBack() {

                                    @Override
                                    public void completeback(Base base, Exception e) {
                                        loadingDialog.dismiss();
                                        titlePopup.cleanAction();
                                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                            titlePopup.setbackground(1);
                                            titlePopup.addAction(new ActionItem(
                                                    WebDetailActivity.this, "取消", R.mipmap.zhan_xiao));
                                            titlePopup.addAction(new ActionItem(
                                                    WebDetailActivity.this, "回复", R.mipmap.dianzan_huifu));
                                        } else {
                                            titlePopup.setbackground(0);
                                            titlePopup.addAction(new ActionItem(
                                                    WebDetailActivity.this, "赞", R.mipmap.zhan_weixuanzhong_kong));
                                            titlePopup.addAction(new ActionItem(
                                                    WebDetailActivity.this, "回复", R.mipmap.dianzan_huifu));
                                        }
                                        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                                        titlePopup.show(v);
                                        titlePopup.getdate(askMap);
                                        titlePopup.setView(finalConvertView, position);
                                    }
                                });
                            }
                        }
                    });

                }
            });
            holder.head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            String dianzanshu;
            // The like count comes from "Remarks16" for types 13 and 3 and from "c_useful_num"
            // otherwise. It is shown as 0 when StringUtil.checkNull rejects the value.
            if (detailType.equals("13") || detailType.equals("3")) {
                dianzanshu = "" + askMap.get("Remarks16");
            } else {
                dianzanshu = "" + askMap.get("c_useful_num");
            }
            if (!StringUtil.checkNull(dianzanshu)) {
                holder.dianzanshu.setText("点赞数 " + StringUtil.nonEmpty(dianzanshu));
            } else {
                holder.dianzanshu.setText("点赞数 0");
            }
            // Delete shows only on the user's own rows. loginUserNo is read in onCreate and
            // refreshed on resume, and with no logged-in user the comparison is against "".
            if (doctorNO.equals(StringUtil.nonEmpty(application.getLoginUserInfo() != null ? loginUserNo : ""))) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each type deletes by its own key: "c_id" for 38 and 36, "c_no" for 32,
                        // and "ID" for 13 and 3. deleteReply asks for confirmation first.
                        switch (detailType) {
                            case "38":
                                deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap.get("c_id"))));
                                break;
                            case "36":
                                deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap.get("c_id"))));
                                break;
                            case "32":
                                deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap.get("c_no"))));
                                break;
                            case "13":
                                deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap.get("ID"))));
                                break;
                            case "3":
                                deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap.get("ID"))));
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                holder.delete.setVisibility(View.GONE);
            }
            // A recycled row may still hold the previous row's nested replies, so they are removed
            // first. This row's replies then come from "class_list" (type 3) or
            // "secondDegreeComment" (other types), with one getItemView1 view each.
            holder.ll.removeAllViews();
            final List list111;
            if (detailType.equals("3")) {
                list111 = (List) askMap.get("class_list");
            } else {
                list111 = (List) askMap.get("secondDegreeComment");
            }
            if (list111 != null && list111.size() != 0) {
                holder.ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < list111.size(); i++) {
                    holder.ll.addView(getItemView1(list111.get(i)));
                }
            } else {
                holder.ll.setVisibility(View.GONE);
            }
            final String[] newimgtext;
            if (detailType.equals("13") || detailType.equals("3")) {
                newimgtext = imgtext2;
            } else {
                newimgtext = imgtext;
            }
            // Empty or missing keys are skipped, so both lists are packed. Example: if only the
            // second and fourth thumbnail keys are set, two thumbnails show in img1 and img2, and
            // tapping img2 opens the pager at index 1 of the full-size list. This lines up only
            // when the same slots are filled in both halves.
            final ArrayList<String> smallImgUrlList = new ArrayList<String>();
            if (askMap.get(newimgtext[0]) != null && !askMap.get(newimgtext[0]).equals("")) {
                smallImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[0]));
            }
            if (askMap.get(newimgtext[1]) != null && !askMap.get(newimgtext[1]).equals("")) {
                smallImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[1]));
            }
            if (askMap.get(newimgtext[2]) != null && !askMap.get(newimgtext[2]).equals("")) {
                smallImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[2]));
            }
            if (askMap.get(newimgtext[3]) != null && !askMap.get(newimgtext[3]).equals("")) {
                smallImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[3]));
            }
            final ArrayList<String> bigImgUrlList = new ArrayList<String>();
            if (askMap.get(newimgtext[4]) != null && !askMap.get(newimgtext[4]).equals("")) {
                bigImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[4]));
            }
            if (askMap.get(newimgtext[5]) != null && !askMap.get(newimgtext[5]).equals("")) {
                bigImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[5]));
            }
            if (askMap.get(newimgtext[6]) != null && !askMap.get(newimgtext[6]).equals("")) {
                bigImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[6]));
            }
            if (askMap.get(newimgtext[7]) != null && !askMap.get(newimgtext[7]).equals("")) {
                bigImgUrlList.add(API_SERVER_ROOT + askMap.get(newimgtext[7]));
            }
            // Shows as many image views as there are thumbnails, up to four, and hides the rest.
            // Example: three thumbnails show img1 to img3 and hide img4.
            if (smallImgUrlList.size() > 0) {
                holder.pcsll.setVisibility(View.VISIBLE);
                for (int i = 0; i < holder.imageViews.size(); i++) {
                    final QFImageView imageView = holder.imageViews.get(i);
                    if (smallImgUrlList.size() > i) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageUrl(smallImgUrlList.get(i), R.mipmap.defaultimage, imgwh, imgwh);
                        final int finalI = i;
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(WebDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_urls", bigImgUrlList);
                                intent.putExtra("image_index", finalI);
                                startActivity(intent);
                            }
                        });
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.pcsll.setVisibility(View.GONE);
            }
            final String finalDoctorNO1 = doctorNO;
            final String finalDoctorNO2 = doctorNO;
            // On type 32 the author is looked up as a doctor when "c_con_type" is "1" and as a pet
            // owner when it is "0", each with its own default avatar. For other values no lookup
            // is made.
            if (detailType.equals("32")) {
                Log.i("doctor", "askMap.get(\"c_con_type\"):" + StringUtil.nonEmpty("" + askMap.get("c_con_type")) + "---detailType = " + detailType);
                if (StringUtil.nonEmpty("" + askMap.get("c_con_type")).equals("1")) {
                    Log.i("doctor", "askMap.get(\"c_con_type\"):1");
                    startJurisdiction(2, new JurisdictionBack() {
                        @Override
                        public void completeback(Object Object) {
                            new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getDoctorInfo(finalDoctorNO1, new GetDataCallBack() {

                                @Override
                                public void completeback(Object object) {
                                    if (object != null && finalDoctorNO1.equals(holder.name.getTag())) {
                                        Log.i("doctor", "object:" + object);
                                        DoctorInfo doctorInfo = (DoctorInfo) object;
                                        // Doctor avatars fall back to their own default image, and
                                        // both size arguments are 50 dp in pixels.
                                        holder.head.setImageUrl(API_SERVER_ROOT + doctorInfo.getHeadPortrait(), R.mipmap.yishengmorentouxiang, (int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY));
                                        holder.name.setText("" + doctorInfo.getName());
                                    }
                                }
                            });
                        }
                    });

                } else if (detailType.equals("13") || detailType.equals("3") || StringUtil.nonEmpty("" + askMap.get("c_con_type")).equals("0")) {
                    startJurisdiction(2, new JurisdictionBack() {
                        @Override
                        public void completeback(Object Object) {
                            new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getPetOwerInfo(StringUtil.nonEmpty(finalDoctorNO1), new GetDataCallBack() {

                                @Override
                                public void completeback(Object object) {
                                    if (object != null && finalDoctorNO1.equals(holder.name.getTag())) {
                                        Log.i("doctor", "object:" + object);
                                        PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                        holder.head.setImageUrl(API_SERVER_ROOT + petOwerInfo.getC_headportrait(), R.mipmap.chongzhu_moren_touxiang, (int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY));
                                        holder.name.setText("" + petOwerInfo.getC_name());
                                    }
                                }
                            });
                        }
                    });

                }
            } else {
                // For types other than 32, the author is looked up as a pet owner, and the avatar
                // is loaded through Picasso, resized to 50 dp and center-cropped. Example: a
                // density of 3.0 gives a 150 by 150 pixel image.
                startJurisdiction(2, new JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getPetOwerInfo(StringUtil.nonEmpty(finalDoctorNO2), new GetDataCallBack() {

                            @Override
                            public void completeback(Object object) {
                                if (object != null && finalDoctorNO2.equals(holder.name.getTag())) {
                                    Log.i("doctor", "object:" + object);
                                    PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                    Picasso.with(WebDetailActivity.this)
                                            .load(API_SERVER_ROOT + petOwerInfo.getC_headportrait())
                                            .resize((int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY)) // resizes the image to these dimensions (in pixel)
                                            .centerCrop()
                                            .into(holder.head);
                                    holder.name.setText("" + petOwerInfo.getC_name());
                                }
                            }
                        });
                    }
                });
            }
            // The time comes from "marder_time" through Tool.getMilliToDatenew; with no value the
            // recycled text is cleared.
            if (!StringUtil.checkNull("" + askMap.get("marder_time"))) {
                holder.time.setText(Tool.getMilliToDatenew("" + askMap.get("marder_time"), "yyyy-MM-dd HH:mm"));
            } else {
                holder.time.setText("");
            }

            // The row text key is "Description" for type 13, "Acount" for type 3 and
            // "c_description" for the rest.
            if (detailType.equals("13")) {
                holder.title.setText("" + askMap.get("Description"));
            } else if (detailType.equals("3")) {
                holder.title.setText("" + askMap.get("Acount"));
            } else {
                holder.title.setText("" + askMap.get("c_description"));
            }

            return convertView;
        }

        /**
         * Cached child views of one row. imageViews holds img1 to img4 in that order and is filled
         * once, when the row is inflated.
         */
        class ViewHolder {
            QFImageView head;
            TextView name;
            TextView time;
            TextView title;
            TextView reply;
            QFImageView img1;
            QFImageView img2;
            QFImageView img3;
            QFImageView img4;
            ArrayList<QFImageView> imageViews = new ArrayList<QFImageView>();
            ImageView v;
            LinearLayout ll;
            LinearLayout pcsll;
            TextView delete;
            TextView dianzanshu;
            ImageView button1;
        }

        @Override
        public void updateListoneView(View view, int itemIndex) {
            // Rebinds one row by running getView on its existing view, so only that row changes; a
            // null view is ignored.
            if (view != null) {
                adapter.getView(itemIndex, view, listView);
            }
        }

        private void updateSingleRow(ListView listView, long id) {
        }
    }

    /**
     * 删除回复
     */
    private void deleteReply(final String no) {
        // Here no is the reply's key chosen by the caller, not the item-number field it hides. The
        // right button dismisses the dialog, shows the loading dialog and deletes by type. Each
        // success clears the list and reloads page 0, a failure leaves the list untouched, and the
        // loading dialog closes either way. Types 38, 36 and 32 pass the user number twice, while
        // 13 and 3 also send detailType.
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();

            }


            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
                loadingDialog.show();
                switch (detailType) {
                    case "38":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).delconversationask(no, loginUserNo, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    list.clear();
                                    adapter.updateListView(list);
                                    getData(1);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                        break;
                    case "36":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).delhealth(no, loginUserNo, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    list.clear();
                                    adapter.updateListView(list);
                                    getData(1);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                        break;
                    case "32":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).delhospcaseask(no, loginUserNo, loginUserNo, new RequestDataCallBack() {
                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    list.clear();
                                    adapter.updateListView(list);
                                    getData(1);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                        break;
                    case "13":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).deleteReply(detailType, no, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    list.clear();
                                    adapter.updateListView(list);
                                    getData(1);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                        break;
                    case "3":
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).deleteReply(detailType, no, loginUserNo, new RequestDataCallBack() {

                            @Override
                            public void completeback(Base base, Exception e) {
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    list.clear();
                                    adapter.updateListView(list);
                                    getData(1);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                        break;
                    default:
                        break;
                }


            }
        };
        // The confirmation texts are set before TwoBtnStringDialog1 builds the dialog. The dialog
        // is then kept in dialogVersion so the button callbacks can dismiss it.
        dialogInfo.setTitle("提示");
        dialogInfo.setContent("确定删除除回复吗？");
        dialogInfo.setLeftBtnText("取消");
        dialogInfo.setRightBtnText("删除");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(
                WebDetailActivity.this, dialogInfo, true);
        dialogVersion.show();
    }

    /**
     * Builds one nested-reply view. The element's string form is parsed as JSON with fastjson, so
     * it must print as a JSON object, as a fastjson JSONObject does. Each call inflates a new
     * view, so, unlike getItemView, no tag check guards the name lookups.
     */
    private View getItemView1(final Object postCardsAsk) {
        Log.i("WebDetail1Activity", "" + postCardsAsk.toString());
        final Map askMap22 = JSON.parseObject(postCardsAsk + "");
        View view = LayoutInflater.from(this).inflate(R.layout.item_psd, null);
        final TextView name = (TextView) view.findViewById(R.id.item_psd_tv_name);
        TextView time = (TextView) view.findViewById(R.id.item_psd_tv_time);
        TextView text = (TextView) view.findViewById(R.id.item_psd_tv_text);
        TextView delete = (TextView) view.findViewById(R.id.item_psd_tv_delete);
        QFImageView img1 = (QFImageView) view.findViewById(R.id.item_fragement02_img1);
        QFImageView img2 = (QFImageView) view.findViewById(R.id.item_fragement02_img2);
        QFImageView img3 = (QFImageView) view.findViewById(R.id.item_fragement02_img3);
        QFImageView img4 = (QFImageView) view.findViewById(R.id.item_fragement02_img4);
        LinearLayout tupianlist = (LinearLayout) view.findViewById(R.id.item_fragement02_ll);
        view.setPadding(0, 5, 0, 5);

        final String[] newimgtext;
        // Nested thumbnails leave 160 px of the width. Example: a 1080 px wide screen gives (1080
        // - 160) / 4 = 230 px.
        int imgwh = (Config.SCREEN_WIDTH - 160) / 4;
        ArrayList<String> smallImgUrlList = new ArrayList<String>();
        ArrayList<String> bigImgUrlList = new ArrayList<String>();
        final List<QFImageView> imageViews = new ArrayList<QFImageView>();
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);

        // Fills the name by lookup. Type 38 treats every author as a pet owner keyed by
        // "c_invitation_code", and types 13 and 3 look up "DoctorNo" as a pet owner. Other types
        // follow "c_con_type": "1" looks up a doctor, "0" a pet owner, and any other value makes
        // no lookup.
        switch (detailType) {
            case "38":
                startJurisdiction(2, new JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        new DataRequestSynchronization(new Handler(),
                                WebDetailActivity.this).getPetOwerInfo(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_invitation_code"))), new GetDataCallBack() {

                            @Override
                            public void completeback(Object object) {
                                if (object != null) {
                                    Log.i("doctor", "object:" + object);
                                    PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                    name.setText("" + petOwerInfo.getC_name());
                                }
                            }
                        });
                    }
                });
                break;
            default:
                startJurisdiction(2, new JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        if (detailType.equals("13") || detailType.equals("3")) {
                            new DataRequestSynchronization(new Handler(),
                                    WebDetailActivity.this).getPetOwerInfo(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("DoctorNo"))), new GetDataCallBack() {

                                @Override
                                public void completeback(Object object) {
                                    if (object != null) {
                                        Log.i("doctor", "object:" + object);
                                        PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                        name.setText("" + petOwerInfo.getC_name());
                                    }
                                }
                            });
                        } else {
                            if (StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_con_type"))).equals("1")) {
                                new DataRequestSynchronization(new Handler(),
                                        WebDetailActivity.this).getDoctorInfo("" + String.valueOf(askMap22.get("c_invitation_code")), new GetDataCallBack() {

                                    @Override
                                    public void completeback(Object object) {
                                        if (object != null) {
                                            Log.i("doctor", "object:" + object);
                                            DoctorInfo doctorInfo = (DoctorInfo) object;
                                            name.setText("" + doctorInfo.getName());
                                        }
                                    }
                                });
                            } else if (StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_con_type"))).equals("0")) {
                                new DataRequestSynchronization(new Handler(),
                                        WebDetailActivity.this).getPetOwerInfo(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_invitation_code"))), new GetDataCallBack() {

                                    @Override
                                    public void completeback(Object object) {
                                        if (object != null) {
                                            Log.i("doctor", "object:" + object);
                                            PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                            name.setText("" + petOwerInfo.getC_name());
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                break;
        }


        // Unlike the row time, this is passed through StringUtil.nonEmpty and formatted even when
        // "marder_time" is missing.
        time.setText(Tool.getMilliToDatenew(StringUtil.nonEmpty("" + askMap22.get("marder_time")), "yyyy-MM-dd HH:mm"));

        if (detailType.equals("13")) {
            text.setText(StringUtil.nonEmpty("" + askMap22.get("Description")));
        } else if (detailType.equals("3")) {
            text.setText(StringUtil.nonEmpty("" + askMap22.get("Acount")));
        } else {
            text.setText(StringUtil.nonEmpty("" + askMap22.get("c_description")));
        }
        String myid;
        if (detailType.equals("13") || detailType.equals("3")) {
            myid = "" + askMap22.get("DoctorNo");
        } else {
            myid = "" + askMap22.get("c_invitation_code");
        }
        // Delete shows only for the logged-in user's own nested replies. The listener is attached
        // either way, but a GONE view receives no clicks.
        if (StringUtil.nonEmpty(myid).equals(application.getLoginUserInfo() != null ? loginUserNo : "")) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (detailType) {
                    case "38":
                        deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_id"))));
                        break;
                    case "36":
                        deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_id"))));
                        break;
                    case "32":
                        deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_no"))));
                        break;
                    case "13":
                        deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("ID"))));
                        break;
                    case "3":
                        deleteReply(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("ID"))));
                        break;
                    default:
                        break;
                }
            }
        });
        if (detailType.equals("13") || detailType.equals("3")) {
            newimgtext = imgtext2;
        } else {
            newimgtext = imgtext;
        }

        // Same packed thumbnail and full-size lists as in getItemView; tapping image i opens the
        // pager at index i.
        if (askMap22.get(newimgtext[0]) != null && !askMap22.get(newimgtext[0]).equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[0]));
        }
        if (askMap22.get(newimgtext[1]) != null && !askMap22.get(newimgtext[1]).equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[1]));
        }
        if (askMap22.get(newimgtext[2]) != null && !askMap22.get(newimgtext[2]).equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[2]));
        }
        if (askMap22.get(newimgtext[3]) != null && !askMap22.get(newimgtext[3]).equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[3]));
        }


        if (askMap22.get(newimgtext[4]) != null && !askMap22.get(newimgtext[4]).equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[4]));
        }
        if (askMap22.get(newimgtext[5]) != null && !askMap22.get(newimgtext[5]).equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[5]));
        }
        if (askMap22.get(newimgtext[6]) != null && !askMap22.get(newimgtext[6]).equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[6]));
        }
        if (askMap22.get(newimgtext[7]) != null && !askMap22.get(newimgtext[7]).equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap22.get(newimgtext[7]));
        }


        if (smallImgUrlList.size() > 0) {
            tupianlist.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageViews.size(); i++) {
                final int finalI = i;
                final ArrayList<String> finalBigImgUrlList1 = bigImgUrlList;
                QFImageView imageView = imageViews.get(i);
                if (smallImgUrlList.size() > i) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageUrl(smallImgUrlList.get(i), R.mipmap.defaultimage, imgwh, imgwh);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(WebDetailActivity.this, ImagePagerActivity.class);
                            intent.putExtra("image_urls", finalBigImgUrlList1);
                            intent.putExtra("image_index", finalI);
                            startActivity(intent);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            tupianlist.setVisibility(View.GONE);
        }
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goPersonalInfo(StringUtil.nonEmpty("" + String.valueOf(askMap22.get("c_id"))));
            }
        });
        return view;
    }

    /**
     * The left_tubiao_1 view first steps back through the page's history. It closes the screen
     * once there is no history left, or when no page was built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishAnim();
                    }
                } else {
                    finishAnim();
                }
                break;
            default:
                break;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar hides and, in list mode, reply page 0 is loaded. This is where the
            // list's first load comes from, and every later reload of the page reloads the list
            // too. Below 100 the bar reappears if hidden and shows the progress.
            if (progress == 100) {
                progressbar.setVisibility(View.GONE);
                if (listView != null) {
                    getData(1);
                }
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(progress);
            }
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.proceed();
        }
    }

    private void goPersonalInfo(String no) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a WEBACTIVITY result whose "code" extra is "yes", reloads reply page 0 and, for type
        // 32, the header data too. Any other result changes nothing.
        switch (requestCode) {
            case WEBACTIVITY:
                if (data != null && data.getStringExtra("code") != null && data.getStringExtra("code").equals("yes")) {


                    startJurisdiction(2, new JurisdictionBack() {
                        @Override
                        public void completeback(Object Object) {
                            getData(1);
                        }
                    });

                    if (detailType.equals("32")) {
                        jiankang.getdata2();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Bridge object registered as "imagelistner". Its annotated method can be called from page
     * scripts and runs on a WebView background thread rather than the UI thread.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImages(String img, String images) {
            Log.i("JavascriptInterface", "img = " + img);
            Log.i("JavascriptInterface", "images = " + images);
            // Turns the JSON array of image srcs sent by the injected script into a list of
            // strings for the pager.
            JSONArray imagePaths = JSON.parseArray(images);
            List imageUrls = new ArrayList();
            for (Object object : imagePaths) {
                String url = object + "";
                imageUrls.add(url);
            }
            System.out.println(img);
            System.out.println(images);
            System.out.println(imageUrls);
            int matchIndex = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i) + "";
                Log.i("url", url);
                Log.i("url", img);

                // Matches by the part from the last slash onward, so the same file name under
                // different folders counts as a match. Example: ".../a/pic.jpg" and
                // ".../b/pic.jpg" both give "/pic.jpg". With no match the pager opens at index 0.
                // Each URL needs a slash, because substring(-1) would throw.
                if (img.substring(img.lastIndexOf("/")).equals(url.substring(url.lastIndexOf("/")))) {
                    matchIndex = i;
                    break;
                }
            }
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) imageUrls);
            intent.putExtra("image_index", matchIndex);  //匹配图片所在的位置
            // The context is this activity, as passed in getWebView, so the pager opens on top of
            // it.
            context.startActivity(intent);

        }
    }

    /**
     * 是否已经收藏
     */
    private void isCollection() {
        // Asks whether the item is collected; initTop calls this only for types 38 and 32. Type 38
        // sends getCid, and types 36 and 32 send getNo. A Map result whose "count" equals the
        // string "1" selects the collected icon, any other count shows the empty one, and a null
        // base or other code leaves the icon as initTop set it.
        String typenew = "";
        String c_id = webConfigure.getCid();
        switch (webConfigure.getType()) {
            case "38":
                typenew = "38";
                break;
            case "36":
                typenew = "36";
                c_id = webConfigure.getNo();
                break;
            case "32":
                c_id = webConfigure.getNo();
                typenew = "32";
                break;
            default:
                break;
        }

        new DataRequestSynchronization(new Handler(), WebDetailActivity.this).getcollectiontrueorfa(typenew, c_id, new RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception e) {
                if (base != null && base.getCode().equals("success")) {
                    if (base.getResult() instanceof Map) {

                        if (((Map) base.getResult()).get("count").equals("1")) {//如果收藏过就是true
                            rightImg1.setImageResource(R.mipmap.shoucangxuanzhong);
                        } else {
                            rightImg1.setImageResource(R.mipmap.shoucangweixuanzhong);
                        }
                    }
                }
            }
        });
    }
}
