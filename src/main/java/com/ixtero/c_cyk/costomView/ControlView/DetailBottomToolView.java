/*
 * Builds the bottom toolbar of a detail page and keeps its buttons in step with the server. The
 * constructor inflates the layout, and initView registers every button in bottomTools, hides them
 * all, then shows only the keys in the configure's list. If that list is empty, a type-code table,
 * or the PDF or activity rules, supplies it. Async requests then set each icon, and the tags on
 * video and direct_seeding, from collected, liked, bought and live-time state. Clicks pass a login
 * check and a double-click guard before opening order, reply, live or playback screens. The
 * context must be an Activity, and must be a BaseActivity or WebDetailActivity where those casts
 * occur.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.LiveActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.NoSkinActivity;
import com.ixtero.c_cyk.Activity.ReplyActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LiveRoom;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: WebActivity 底部 工具栏
 */

public class DetailBottomToolView extends LinearLayout {
    /**
     * Holds the "Url" value from the most recent non-live detail response in geturl; it stays
     * empty until such a response arrives.
     */
    protected String url_shipin = "";
    /**
     * Invitation code of the logged-in user, or empty when nobody is logged in; it is read again
     * in shuaxin and sent with purchase-status, like and detail requests.
     */
    private String loginUserNo = "";
    private String userNo = "";
    /**
     * Passed to the series-purchase screen; showBottomBtns sets it to "0" for type 15 and "1" for
     * type 17, and other types keep the last value.
     */
    private String bigtype="1";

    private int userIntegral = 0; // 用户积分
    private ImageView direct_seeding, look, video, train,sign_up, launch_resume , attend , email, download, interview_invitation, communicate, review, collection, praise, share,goumaixilie;

    private LinearLayout ll;

    /**
     * Maps each WebConfigure button key to its ImageView; show loops look keys up here and skip
     * any key with no entry, so unknown keys in a configure list are ignored.
     */
    private HashMap<String, ImageView> bottomTools = new HashMap<>();  // 所有 底部工具按钮
    /**
     * Gate for the collection toggle and geturl: it is set false before a request and reset to
     * true in that request's callback, so taps made while a request is in flight are dropped.
     */
    private boolean is_dianji = true;

    private Context context;
    private LiveRoom liveRoom;
    private String typle;
    private WebConfigure webConfigure;

    /**
     * Shows a short toast for messages whose what is SUCCESS (1) or FAILED (-1); any other code is
     * ignored. It is created without a Looper argument, so the constructor must run on a thread
     * that has one.
     */
    protected Handler handler;
    protected Dialog dialogVersion;
    private static final int SUCCESS = 1;
    private static final int FAILED = -1;
    /**
     * Info map taken from the configure given to the constructor; setWebConfigure does not replace
     * it, so the click handler keeps reading this map.
     */
    private HashMap info;
    private YTBApplication application ;
    /**
     * Filled from the "Demandxq" entry of a non-live detail response, parsed as JSON.
     */
    private Map guanggaomap;

    /**
     * Inflation constructor: it passes only context and attrs up, and does not inflate the layout
     * or set the context, configure or handler.
     */
    public DetailBottomToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * Runs setup in order: inflate first so initView's findViewById calls find the buttons, then
     * read the login code, store the configure, and build the handler before any request can
     * answer.
     */
    public DetailBottomToolView(Context context, WebConfigure webConfigure,String typle) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_detail_bottom_tool, this);
        // Casting the context to Activity here means this view can only be built from an Activity
        // context.
        application=(YTBApplication) ((Activity) context).getApplication();
        if(application!=null&&application.getLoginUserInfo()!=null){
            loginUserNo=application.getLoginUserInfo().getC_invitation_code();
        }
        this.context = context;
        this.webConfigure = webConfigure;
        info=webConfigure.getInfo();
        this.typle=typle;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS:
                        showToast("邮件发送成功！");
                        break;
                    case FAILED:
                        showToast("邮件发送失败！");
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // With a null configure no button is bound or shown, and the view stays an empty inflated
        // layout until setWebConfigure is called.
        if (this.webConfigure != null) {
            getUserIntegral();
            initView();
        }
    }
    /**
     * Rebinds the toolbar to another configure by running initView again, which hides every button
     * and recomputes which to show; bottomTools keys are overwritten rather than duplicated.
     */
    public void setWebConfigure(WebConfigure webConfigure){
        this.webConfigure = webConfigure;
        initView();
    }

    private void showToast(String title) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }


    /**
     * Starts the screen with the left-push slide animation; it needs the context to be an Activity
     * for the transition call.
     */
    protected void goActivity(Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * 初始化 界面 并绑定事件
     */
    private void initView() {

        // One listener instance serves all buttons and dispatches on the clicked view's id.
        MyOnClick onClick = new MyOnClick();
        ll = (LinearLayout) findViewById(R.id.ll);

        // Each button goes through the same four steps: find, attach the shared listener, hide,
        // and register under its WebConfigure key. Hiding all of them first means only keys from
        // the chosen list become visible later.
        collection = (ImageView) findViewById(R.id.collection); // 收藏
        collection.setOnClickListener(onClick);
        collection.setVisibility(GONE);
        bottomTools.put(WebConfigure.collection, collection);

        share = (ImageView) findViewById(R.id.share);           //分享
        share.setOnClickListener(onClick);
        share.setVisibility(GONE);

        goumaixilie= (ImageView) findViewById(R.id.goumaixilie);
        goumaixilie.setOnClickListener(onClick);
        goumaixilie.setVisibility(GONE);
        // The map is unordered, so registering share after goumaixilie changes nothing.
        bottomTools.put(WebConfigure.goumaixilie,goumaixilie);

        bottomTools.put(WebConfigure.share, share);

        review = (ImageView) findViewById(R.id.review);         // 回复
        review.setOnClickListener(onClick);
        review.setVisibility(GONE);
        bottomTools.put(WebConfigure.review, review);

        praise = (ImageView) findViewById(R.id.praise);         // 赞
        praise.setOnClickListener(onClick);
        praise.setVisibility(GONE);
        bottomTools.put(WebConfigure.praise, praise);

        interview_invitation = (ImageView) findViewById(R.id.interview_invitation); // 面试邀请
        interview_invitation.setOnClickListener(onClick);
        interview_invitation.setVisibility(GONE);
        bottomTools.put(WebConfigure.interview_invitation, interview_invitation);

        communicate = (ImageView) findViewById(R.id.communicate); // 沟通
        communicate.setOnClickListener(onClick);
        communicate.setVisibility(GONE);
        bottomTools.put(WebConfigure.communicate, communicate);

        launch_resume = (ImageView) findViewById(R.id.launch_resume); // 投递简历
        launch_resume.setOnClickListener(onClick);
        launch_resume.setVisibility(GONE);
        bottomTools.put(WebConfigure.launch_resume, launch_resume);

        sign_up = (ImageView) findViewById(R.id.sign_up);           // 报名
        sign_up.setOnClickListener(onClick);
        sign_up.setVisibility(GONE);
        bottomTools.put(WebConfigure.sign_up, sign_up);

        attend = (ImageView) findViewById(R.id.attend);             // 参加
        attend.setOnClickListener(onClick);
        attend.setVisibility(GONE);
        bottomTools.put(WebConfigure.attend, attend);

        download = (ImageView) findViewById(R.id.download);         // 下载
        download.setOnClickListener(onClick);
        download.setVisibility(GONE);
        bottomTools.put(WebConfigure.download, download);

        email = (ImageView) findViewById(R.id.email);               // 投递到邮箱
        email.setOnClickListener(onClick);
        email.setVisibility(GONE);
        bottomTools.put(WebConfigure.email, email);

        look = (ImageView) findViewById(R.id.look);                 // PDF查看
        look.setOnClickListener(onClick);
        look.setVisibility(GONE);
        bottomTools.put(WebConfigure.look, look);

        video = (ImageView) findViewById(R.id.video);           //点播
        video.setOnClickListener(onClick);
        video.setVisibility(GONE);
        bottomTools.put(WebConfigure.video, video);

        direct_seeding = (ImageView) findViewById(R.id.direct_seeding);    //直播
        direct_seeding.setOnClickListener(onClick);
        direct_seeding.setVisibility(GONE);
        bottomTools.put(WebConfigure.direct_seeding, direct_seeding);

        train = (ImageView) findViewById(R.id.train);        ///系列课
        train.setOnClickListener(onClick);
        train.setVisibility(GONE);
        bottomTools.put(WebConfigure.train, train);
        // Every button is still GONE here, so the direct isBuy call in the else branch finds
        // neither status button visible and returns at once. For a logged-in user, the points
        // callback runs isBuy later, after showBottomBtns has made the buttons visible.
        if (application.getLoginUserInfo() != null) {
            getMyIntegral();
        } else {
            isBuy();
        }
        // Chooses and shows the buttons, then queries their status.
        showBottomBtns();
    }

    /**
     * 显示下方 工具栏按钮
     */
    private void showBottomBtns() {
        // An explicit list on the configure wins. The type table below is used only when that list
        // is null or empty. Null and other unlisted types fall to default, giving no buttons.
        // Example: type "2" shows share and collection; type "15" shows goumaixilie and video and
        // sets bigtype to "0".
        if (webConfigure.getBottomTools() == null || webConfigure.getBottomTools().size() <= 0) {
            ArrayList<String> buttons = new ArrayList<>();
            String type = webConfigure.getType() + "";
            switch (type) {
                case "2":
                case "6":
                case "4":
                case "5":
                case "8":
                case "25":
                case "16":
                    buttons.add(WebConfigure.share);
                    buttons.add(WebConfigure.collection);
                    break;

                case "3":
                    buttons.add(WebConfigure.review);
                    break;

                case "38":
                    buttons.add(WebConfigure.review);
                    buttons.add(WebConfigure.praise);
                    break;
                case "31":
                    buttons.add(WebConfigure.share);
                    break;
                // Sets and shows the activity buttons itself. The empty local list is then stored
                // at setBottomTools below, so the configure's list ends up empty while those
                // buttons stay visible, and the next initView consults this table again.
                case "13": //活动
                    uploadActivityBtns();
                    break;
                case "9":   //博文
                    break;
                case "36": //文库
                    buttons.add(WebConfigure.collection);
                    buttons.add(WebConfigure.review);
                    break;
                // News and PDF types both take the file-based button set, with the same empty-list
                // effect as the activity case.
                case "10": //新闻
                    uploadPDFBtns();
                    break;
                case "7": //胸科PDF
                    uploadPDFBtns();
                    break;
                case "32":
                    buttons.add(WebConfigure.review);
                    buttons.add(WebConfigure.praise);
                    break;
                case "12": //专题
                    buttons.add(WebConfigure.collection);
                    buttons.add(WebConfigure.share);
                    buttons.add(WebConfigure.review);
                    break;
                case "15": //录播详情
                    bigtype="0";
                    buttons.add(WebConfigure.goumaixilie);
                    buttons.add(WebConfigure.video);
                    break;
                case "17": //直播
                    bigtype="1";
                    buttons.add(WebConfigure.goumaixilie);
                    buttons.add(WebConfigure.direct_seeding);
                    break;
                default:
                    break;
            }

            // Storing the list means a later initView on the same configure skips the table and
            // reuses this list.
            webConfigure.setBottomTools(buttons);
        }
        // Shows each listed button; keys with no registered view are skipped.
        if (webConfigure.getBottomTools() != null) {
            for (Object aButtons : webConfigure.getBottomTools()) {
                ImageView imageView = bottomTools.get(aButtons + "");
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after visibility is final, because each of the three status queries returns early
        // unless its button is visible.
        isCollection();
        isPraise();
        isBuy();
    }



    /**
     * Sets the icon, tag and listener of whichever status button is visible; direct_seeding is
     * checked first, so video is handled only when the live button is hidden. The tag is what the
     * click handler later branches on, and it stays unset until a successful response arrives.
     */
    private void isBuy() {
        if(direct_seeding.getVisibility()==View.VISIBLE){
            Log.i("web","Info:"+webConfigure.getInfo().toString());
            // Time values take the form "/Date(N)/"; substring(6, indexOf(")/")) skips the six
            // characters of "/Date(" and keeps the digits of N up to ")/".
            String start=""+(String)webConfigure.getInfo().get("starttime");
            String stop=""+(String)webConfigure.getInfo().get("endtime");
            final int  a;
            long startTime ;
            long stopTime ;
            // Strings of 16 characters or fewer, including the "null" produced from a missing
            // value, are not parsed. A missing start falls back to now and a missing end to the
            // start, which leaves the state live or ended depending on whether the clock moved
            // before nowTime is read.
            if(start.length()>16){
                startTime = Long.parseLong(start.substring(6,start.indexOf(")/")));
            }else{
                startTime=System.currentTimeMillis();
            }
            if(stop.length()>16){
                stopTime = Long.parseLong(stop.substring(6,stop.indexOf(")/")));
            }else{
                stopTime=startTime;
            }
            long nowTime = System.currentTimeMillis();
            Log.i("time","startTime:"+startTime);
            Log.i("time","stopTime:"+stopTime);
            Log.i("time","nowTime:"+nowTime);

            // A start more than 30 minutes (1,800,000 ms) ahead counts as not started (1). A start
            // within that window counts as live (0), unless the end has already passed, which
            // counts as ended (2). Example: a start 20 minutes ahead with a later end gives 0.
            if(startTime>nowTime+1000*60*30){
                a=1; //未开始
            }else if(stopTime<nowTime){
                a=2;  //已经结束
            }else{
                a=0; //正在直播
            }
        // Asks for the count recorded for this shopNo and user. A count of "0" maps the time state
        // to tag 3 (live, clickable), 2 (listener removed) or 4 (ended, replay). Any other count
        // sets tag 1, which the click handler routes to the points check and order screen.
        // Non-success codes leave the button unchanged.
        new DataRequestSynchronization(new Handler(), context).getsinglecminfo("" + webConfigure.getInfo().get("shopNo"), loginUserNo,new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base object, Exception e) {
                if(object.getCode().equals(DataRequestSynchronization.SUCCESS)){
                    if (object.getResult() instanceof Map) {
                        Map map = (Map) object.getResult();
                        Log.i("getsinglecminfo", "map.get(\"count\") = " + map.get("count"));
                        if(map.get("count").equals("0")) {
                            if(a==0){
                                direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_3);
                                direct_seeding.setOnClickListener(new MyOnClick());
                                direct_seeding.setTag(3);
                            }else if(a==1){
                                direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_2);
                                direct_seeding.setOnClickListener(null);
                                direct_seeding.setTag(2);
                            }else if(a==2){
                                direct_seeding.setImageResource(R.mipmap.huifanganniu);
                                direct_seeding.setOnClickListener(new MyOnClick());
                                direct_seeding.setTag(4);
                            }
                        }else{
                            direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_1);
                            direct_seeding.setOnClickListener(new MyOnClick());
                            direct_seeding.setTag(1);
                        }
                    }
                }
            }
        });
        }else if(video.getVisibility()==View.VISIBLE){
            // For on-demand video, a count of "0" sets tag 2, which the click handler plays
            // through geturl. Any other count sets tag 1, which leads to the order screen.
            new DataRequestSynchronization(new Handler(), context).getsinglecminfo("" + webConfigure.getInfo().get("shopNo"), loginUserNo,new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base object, Exception e) {
                    if(object.getCode().equals(DataRequestSynchronization.SUCCESS)){
                        if (object.getResult() instanceof Map) {
                            Map map = (Map) object.getResult();
                            if(map.get("count").equals("0")) {
                                video.setImageResource(R.mipmap.detail_bottom_btn_video_2);
                                video.setTag(2);
                            }else{
                                video.setImageResource(R.mipmap.detail_bottom_btn_video_1);
                                video.setTag(1);
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * 获取用户积分
     */
    public void getUserIntegral() {}

    /**
     * Loads the user's points, falling back to an empty code when logged out. On a success code
     * myIntegral is reset to 0 and then set to the parsed "sum" when it is present. isBuy runs
     * afterwards in either case, so the status icons refresh once points are known. A non-success
     * code leaves both untouched.
     */
    public  void getMyIntegral() {
        ((BaseActivity) context).serviceApi.getinterlist(application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base object, Exception e) {
                if(object.getCode().equals(DataRequestSynchronization.SUCCESS)){
                    Log.i("request","result"+object.getResult());
                    if (object.getResult() != null) {
                        if (object.getResult() instanceof Map) {
                            Map map = (Map) object.getResult();
                            myIntegral = 0;
                            if (!StringUtil.checkNull(StringUtil.nonEmpty(map.get("sum") + ""))) {
                                myIntegral = Integer.parseInt(StringUtil.nonEmpty(map.get("sum") + ""));
                            }
                        }
                    }
                    isBuy();
                }
            }
        });
    }
    /**
     * Starts at -100 until the first successful points response. While it holds that value, the
     * points check treats the user as having too few points for any price of -99 or more.
     */
    private int myIntegral=-100;
    /**
     * 进入直播地址
     */
    public void jiruzhibo() {
        ((BaseActivity)context).serviceApi.getachrmodelkey(webConfigure.getNo(),new DataRequestSynchronization.RequestDataCallBack() {
            // Fetches the key for this configure's No. On "success" the result is decrypted with
            // AESUtil and split on "-" into an auth key and a validity time. Those, plus the
            // cached liveRoom, are passed to LiveActivity, and the screen opens only once the
            // activity's startJurisdiction(5, ...) callback fires. Exceptions thrown in this block
            // are caught and printed, and no screen opens.
            @Override
            public void completeback(Base object, Exception e) {
                if (object.getCode().equals("success")) {
                    try {
                        String tt = AESUtil.decryptAES(object.getResult().toString(), "YOUR_LIVE_AES_KEY", "0102030405060708");
                      String [] ttt=tt.split("-");
                        final Intent intent_peixun = new Intent(context, LiveActivity.class);
                      // split returns an empty array only when the text consists solely of
                      // hyphens; this branch then sends both extras empty.
                      if(ttt.length<1){
                          intent_peixun.putExtra("auth_key","");
                          intent_peixun.putExtra("youxiaotime","");
                      }else{
                          intent_peixun.putExtra("auth_key", ttt[0]);
                          intent_peixun.putExtra("youxiaotime", ttt[1]);
                      }
                        intent_peixun.putExtra("room",liveRoom);
                        ((BaseActivity)context).startJurisdiction(5,new DataRequestSynchronization.JurisdictionBack(){
                            @Override
                            public void completeback(Object Object) {
                                goActivity(intent_peixun);
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 刷新
     */
    public void shuaxin() {
        // Re-reads the login code, since the user may have logged in since construction, then
        // reloads points. The points callback also re-runs isBuy.
        if(application!=null&&application.getLoginUserInfo()!=null){
            loginUserNo=application.getLoginUserInfo().getC_invitation_code();
        }
        getMyIntegral();
    }

    /**
     * PDF 按钮设置
     */
    public  void uploadPDFBtns() {
        // 胸科PDF
        if (webConfigure.getBottomTools() != null) {
            // Hides every button in the current list and clears it, so that only the PDF set
            // chosen below stays visible.
            for (Object aButtons : webConfigure.getBottomTools()) {
                ImageView imageView = bottomTools.get(aButtons + "");
                imageView.setVisibility(View.GONE);
            }
            webConfigure.getBottomTools().clear();
        }
        ArrayList<String> buttons = new ArrayList<>();
        if (webConfigure.getInfo() != null) {
            HashMap map = webConfigure.getInfo();
            // The attachment path is read as text. When it is empty, only share and collection are
            // offered.
            String s = map.get("FileAnnex") + "";
            if (StringUtil.checkNull(s)) {
                buttons.add(WebConfigure.share);
                buttons.add(WebConfigure.collection);
            } else {
                // The local copy is looked up by the file name after the last "/" in the app's
                // files directory. Example: an annex "a/b/report.pdf" checks for "report.pdf"
                // there.
                String pdfSDPath = "/data/data/com.janlent.ytb/files/" + s.substring(s.lastIndexOf("/") + 1, s.length());
                File file = new File(pdfSDPath);
                // If the file is already saved, email and look are offered instead of download.
                // Otherwise the download button is offered, alongside share and collection in both
                // cases.
                if (file != null && file.exists()) {
                    buttons.add(WebConfigure.share);
                    buttons.add(WebConfigure.collection);
                    buttons.add(WebConfigure.email);
                    buttons.add(WebConfigure.look);
                    download.setVisibility(View.GONE);
                } else {
                    buttons.add(WebConfigure.share);
                    buttons.add(WebConfigure.collection);
                    buttons.add(WebConfigure.download);
                }
            }
        }
        // When info is null the list is empty here, so every PDF-related button stays hidden.
        webConfigure.setBottomTools(buttons);
        if (webConfigure.getBottomTools() != null) {
            for (Object aButtons : webConfigure.getBottomTools()) {
                ImageView imageView = bottomTools.get(aButtons + "");
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 活动按钮设置
     */
    public void uploadActivityBtns() {
        // 活动
        if (webConfigure.getBottomTools() != null) {
            // Like the PDF variant, this first hides and clears the current list so that only the
            // activity buttons remain.
            for (Object aButtons : webConfigure.getBottomTools()) {
                ImageView imageView = bottomTools.get(aButtons + "");
                imageView.setVisibility(View.GONE);
            }
            webConfigure.getBottomTools().clear();
        }

        ArrayList<String> buttons = new ArrayList<>();
        if (webConfigure.getInfo() != null) {
            HashMap info = webConfigure.getInfo();
            Log.i("web", "info:" + info.toString());
            // Activitytype "1" offers review; "2", "3" and "5" offer attend; "7" offers sign_up;
            // any other value leaves no button.
            if (info.get("Activitytype").equals("1")) {
                buttons.add(WebConfigure.review);
            } else if (info.get("Activitytype").equals("2") || info.get("Activitytype").equals("3") || info.get("Activitytype").equals("5")) {
                buttons.add(WebConfigure.attend);
            } else if (info.get("Activitytype").equals("7")) {
                buttons.add(WebConfigure.sign_up);
            }
        }
        webConfigure.setBottomTools(buttons);

        if (webConfigure.getBottomTools() != null) {
            for (Object aButtons : webConfigure.getBottomTools()) {
                ImageView imageView = bottomTools.get(aButtons + "");
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // Each status query returns early unless its own button is visible.
            isCollection();
            isPraise();
        }
    }

    /**
     * 查询收藏 是否是 已经收藏
     */
    private void isCollection() {
        // Runs only when collection is shown and a logged-in user has an invitation code. The type
        // and id mapping must match the collection click handler: 38 sends Cid, while 36 and 32
        // send No, and other types send an empty type with Cid. Example: type "36" queries ("36",
        // No).
        if (collection.getVisibility() == View.VISIBLE && application.getLoginUserInfo()!=null&&application.getLoginUserInfo().getC_invitation_code()!=null) {
            String type = "";
            String c_id = webConfigure.getCid();
            switch (webConfigure.getType()) {
                case "38":// 问吧
                    type = "38";
                    break;
                case "36":// 文库
                    type = "36";
                    c_id=webConfigure.getNo();

                    break;
                case "32":// 学习
                    c_id=webConfigure.getNo();
                    type = "32";
                    break;
                default:
                    break;
            }
            new DataRequestSynchronization(new Handler(), context).getcollectiontrueorfa(type,c_id, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base object, Exception ex) {
                    if(object!=null&&object.getCode().equals("success")){
                        if (object.getResult() instanceof Map) {
                            Map map = (Map) object.getResult();
                            // A count of exactly "1" shows the filled icon; any other count shows
                            // the outline icon.
                            if(map.get("count").equals("1")){
                                collection.setImageResource(R.mipmap.detail_bottom_btn_shouchang_2);
                            }else{
                                collection.setImageResource(R.mipmap.detail_bottom_btn_shouchang_1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询赞 是否是 已经赞
     */
    private void isPraise() {
        // Unlike the collection query, this one has no login check. Types 38 and 36 send like
        // types "40" and "39" with Cid, type 32 sends "32" with No, and others send an empty type.
        // Only the response code is read: success means liked, and any other code shows the
        // unliked icon.
        if (praise.getVisibility() == VISIBLE) {
            String type = "";
            String c_id = webConfigure.getCid();
            switch (webConfigure.getType()) {
                case "38":// 问吧
                    type = "40";
                    break;
                case "36":// 文库
                    type = "39";
                    break;
                case "32":// 学习
                    c_id=webConfigure.getNo();
                    type = "32";
                    break;
                default:
                break;
            }
            new DataRequestSynchronization(new Handler(), context).getislikes(type, c_id,loginUserNo,new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base object, Exception e) {
                    if(object.getCode().equals(DataRequestSynchronization.SUCCESS)){
                        praise.setImageResource(R.mipmap.detail_bottom_btn_dianzan_2);
                    }else{
                        praise.setImageResource(R.mipmap.detail_bottom_btn_dianzan_1);
                    }
                }
            });
        }
    }

    /**
     * Request code under which ReplyActivity is started, so its result comes back to the hosting
     * WebDetailActivity.
     */
    private int WEBACTIVITY=1111;

    /**
     * Every click first passes the login check and then the fast-double-click guard. Only
     * goumaixilie, collection, review, praise, attend, video and direct_seeding have cases here;
     * the other buttons fall to default and do nothing.
     */
    private class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            LoginAndRegisterActiviay.isLogin(context,new LoginAndRegisterActiviay.IsLoginBack() {
                @Override
                public void loginBack(LoginUserInfo loginUserInfo) {
                    if (!Tool.isFastDoubleClick()) {
                        switch (v.getId()) {
                            case R.id.goumaixilie: //购买系列课
                                Intent intentxilie = new Intent();
                                intentxilie.setClass(context, PurchaseTrainingActivity.class);
                                // The extras read the info map captured in the constructor.
                                // lottype is always "1", and bigtype reflects the type last
                                // handled by showBottomBtns.
                                intentxilie.putExtra("title", "" + info.get("name"));
                                intentxilie.putExtra("classno", "" + info.get("parentno"));
                                intentxilie.putExtra("bigtype", "" + bigtype);
                                intentxilie.putExtra("lottype", "1");
                                intentxilie.putExtra("full_cut", "" + info.get("full_cut"));
                                intentxilie.putExtra("discount_rate", "" + info.get("discount_rate"));
                                intentxilie.putExtra("backup6", "" + info.get("backup6"));
                                Log.i("PurchaseTraining", "getconsinclass -- backup6" + info.get("backup6"));
                                Log.i("getconsinclass", "" + info.get("discount_rate"));
                                goActivity(intentxilie);
                                break;
                            case R.id.collection:// 收藏
                                // Toggles collection on the server with the same type and id
                                // mapping as isCollection. A null result afterwards means the item
                                // is no longer collected, and any other result means it is. A
                                // failure code shows the server message. The gate is reopened
                                // after any response, including a null one.
                                if (is_dianji) {
                                    is_dianji = false;
                                    String type = "";
                                    String c_id = webConfigure.getCid();
                                    switch (webConfigure.getType()) {
                                        case "38"://问吧
                                            type = "38";
                                            break;
                                        case "36":// 文库
                                            type = "36";
                                            c_id=webConfigure.getNo();
                                            break;
                                        case "32":// 学习
                                            c_id=webConfigure.getNo();
                                            type = "32";
                                            break;
                                        default:
                                            break;
                                    }
                                    new DataRequestSynchronization(new Handler(), context).collecnot(type,c_id,"",new DataRequestSynchronization.RequestDataCallBack(){
                                        @Override
                                        public void completeback(Base object, Exception e) {
                                            if (object != null) {
                                                if(object.getCode().equals("success")){
                                                    if (object.getResult() == null) {
                                                        collection.setImageResource(R.mipmap.detail_bottom_btn_shouchang_1);
                                                    } else {
                                                        collection.setImageResource(R.mipmap.detail_bottom_btn_shouchang_2);
                                                    }
                                                }else{
                                                    Toast.makeText(context, "" + object.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            is_dianji = true;
                                        }
                                     });
                                }
                                break;
                            case R.id.review:// 回复
                                // id starts empty. For type 38 it is replaced by Cid, and the
                                // reply is marked with c_con_type and is_xianshi "2" plus the
                                // description as code. The context must be a WebDetailActivity.
                                Intent replyIntent = new Intent(context, ReplyActivity.class);
                                replyIntent.putExtra("topno", webConfigure.getNo());
                                replyIntent.putExtra("type", webConfigure.getType());
                                replyIntent.putExtra("id", "");
                                replyIntent.putExtra("name", "回复");
                                replyIntent.putExtra("bedoctno", "");
                                if (webConfigure.getType().equals("38")) {
                                    replyIntent.putExtra("c_con_type", "2");
                                    replyIntent.putExtra("id", webConfigure.getCid());
                                    replyIntent.putExtra("code", webConfigure.getC_description());
                                    replyIntent.putExtra("is_xianshi", "2");
                                }
                                ((WebDetailActivity) context).startActivityForResult(replyIntent, WEBACTIVITY);
                                break;
                            case R.id.praise://点赞
                                // Sends the like toggle with the same mapping as isPraise. A
                                // result of "1" shows the liked icon and any other result the
                                // unliked one. The page is refreshed through shuaxinweb after
                                // every response, whatever its code.
                                String type1 = "";
                                String c_id1 = webConfigure.getCid();
                                switch (webConfigure.getType()){
                                    case "38":
                                        type1="40";
                                        break;
                                    case "36":
                                        type1="39";
                                        break;
                                    case "32":// 学习
                                        c_id1=webConfigure.getNo();
                                        type1 = "32";
                                        break;
                                    default:
                                        break;
                                }
                                new DataRequestSynchronization(new Handler(),context).inserputliks(type1, c_id1, loginUserNo, new DataRequestSynchronization.RequestDataCallBack() {
                                    @Override
                                    public void completeback(Base object, Exception e) {
                                        if (object.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                            if (object.getResult().toString().equals("1")) {
                                                praise.setImageResource(R.mipmap.detail_bottom_btn_dianzan_2);
                                            } else {
                                                praise.setImageResource(R.mipmap.detail_bottom_btn_dianzan_1);
                                            }
                                        }
                                        ((WebDetailActivity)context).shuaxinweb();
                                    }
                                });
                                break;
                            case R.id.attend: //点击参加
                                String url ;
                                // Activitytype "5" uses the URL stored in Remarks5 as is; all
                                // other types build a type-14 detail URL from Activityno.
                                if(webConfigure.getInfo().get("Activitytype").equals("5")){
                                    url = webConfigure.getInfo().get("Remarks5")+"";
                                }else{
                                    url =GlobalObject.getDetailUrl("14", webConfigure.getInfo().get("Activityno") + "");
                                }
                                // The new configure copies No, title, description and image but
                                // takes type 14 and the chosen URL. It is started directly, so it
                                // does not get goActivity's slide animation.
                                WebConfigure webConfigure1 = new WebConfigure();
                                webConfigure1.setType("14");
                                webConfigure1.setNo(webConfigure.getNo());
                                webConfigure1.setTitle(webConfigure.getTitle());
                                webConfigure1.setDescribe(webConfigure.getDescribe());
                                webConfigure1.setImageUrl(webConfigure.getImageUrl());
                                webConfigure1.setUrl(url);

                                Intent intent1 = new Intent(context, WebDetailActivity.class);
                                intent1.putExtra("webConfigure", webConfigure1);
                                context.startActivity(intent1);
                                break;
                            case R.id.video:   //点播播放
                                LoginAndRegisterActiviay.isLogin(context,new LoginAndRegisterActiviay.IsLoginBack() {
                                    @Override
                                    public void loginBack(LoginUserInfo loginUserInfo) {
                                        // Tag 1 leads to ordering. When numtype is "1" and the
                                        // points fall below the price, only the
                                        // insufficient-points dialog appears. Example: internum
                                        // "30" and myIntegral 20 give 20 < 30, so the dialog
                                        // shows. For other numtype values the price is not
                                        // compared with the points.
                                        if (video.getTag() != null&&video.getTag().equals(1)) { //have
                                            if (info.get("numtype").equals("1") && myIntegral < (int) Float.parseFloat(info.get("internum")+"")) {
                                                initReturnBack("您的积分不够！",null);
                                            } else {
                                                // Builds a one-line order: quantity 1, btype 1, with
                                                // shopNo used as both the single code and the SKU
                                                // and internum as the price. The entity carries
                                                // order type 1 and the same price, and goes to the
                                                // confirmation screen with num 1.
                                                ArrayList<OrderProduct> orderItems=new ArrayList<OrderProduct>();
                                                OrderProduct orderProduct1 = new OrderProduct();
                                                orderProduct1.setT_singlecode(info.get("shopNo")+"");
                                                orderProduct1.setImageURL(MCBaseAPI.API_SERVER + info.get("img"));
                                                orderProduct1.setName(info.get("name")+"");
                                                orderProduct1.setSpecifications("");
                                                orderProduct1.setSingle_is_rmb("" +info.get("numtype"));
                                                orderProduct1.setT_money(Float.parseFloat(info.get("internum")+""));
                                                orderProduct1.setT_num(1);
                                                orderProduct1.setT_btype(1);
                                                orderProduct1.setT_skuno(info.get("shopNo")+"");
                                                orderItems.add(orderProduct1);

                                                //2 创建单品订单类
                                                SingleEntity singleEntity=new SingleEntity();
                                                singleEntity.setOrderItems(orderItems);
                                                singleEntity.setOrderType(1);
                                                singleEntity.setHospitalNo("");
                                                singleEntity.setSingle_is_rmb(""+info.get("numtype"));
                                                singleEntity.setFull_cut(""+info.get("full_cut"));
                                                singleEntity.setDiscount_rate(""+info.get("discount_rate"));
                                                singleEntity.setMarketvaluePrice(Float.parseFloat(info.get("internum")+""));
                                                //3 跳转到 确认订单界面
                                                Intent intent_peixun = new Intent(context, DetermineOrderActivity.class);
                                                intent_peixun.putExtra("singleEntity",singleEntity);
                                                intent_peixun.putExtra("num",1);
                                                goActivity(intent_peixun);
                                            }
                                        }else if(video.getTag()!=null){
                                            // Any other set tag (2 from isBuy) fetches the detail
                                            // and plays it. With no tag yet, the tap does nothing.
                                            geturl(false,true);
                                        }
                                    }
                                });


                                break;
                            case R.id.direct_seeding://直播
                                LoginAndRegisterActiviay.isLogin(context,new LoginAndRegisterActiviay.IsLoginBack() {
                                    @Override
                                    public void loginBack(LoginUserInfo loginUserInfo) {
                                        // Branches on the tag set by isBuy. 1 leads to the points
                                        // check and ordering, as for video. 3 enters the live
                                        // room, using the cached room or fetching it first. 4
                                        // opens replay. 2 requests the play URL.
                                        if (direct_seeding.getTag() != null&&direct_seeding.getTag().equals(1)) { //have
                                            if (info.get("numtype").equals("1") && myIntegral < (int) Float.parseFloat(info.get("internum")+"")) {
                                                Log.i("direct_seeding","userIntegral = "+myIntegral);
                                                Log.i("direct_seeding","internum = "+ (int) Float.parseFloat(info.get("internum")+""));
                                                initReturnBack("您的积分不够！",null);
                                            } else {
                                                ArrayList<OrderProduct> orderItems=new ArrayList<OrderProduct>();
                                                OrderProduct orderProduct1 = new OrderProduct();
                                                orderProduct1.setT_singlecode(info.get("shopNo")+"");
                                                orderProduct1.setImageURL(MCBaseAPI.API_SERVER + info.get("img"));
                                                orderProduct1.setName(info.get("name")+"");
                                                orderProduct1.setSpecifications("");
                                                orderProduct1.setSingle_is_rmb("" +info.get("numtype"));
                                                orderProduct1.setT_money(Float.parseFloat(info.get("internum")+""));
                                                orderProduct1.setT_num(1);
                                                orderProduct1.setT_btype(1);
                                                orderProduct1.setT_skuno(info.get("shopNo")+"");
                                                orderItems.add(orderProduct1);

                                                //2 创建单品订单类
                                                SingleEntity singleEntity=new SingleEntity();
                                                singleEntity.setOrderItems(orderItems);
                                                singleEntity.setOrderType(1);
                                                singleEntity.setHospitalNo("");
                                                singleEntity.setSingle_is_rmb(""+info.get("numtype"));
                                                singleEntity.setFull_cut(""+info.get("full_cut"));
                                                singleEntity.setDiscount_rate(""+info.get("discount_rate"));
                                                singleEntity.setMarketvaluePrice(Float.parseFloat(info.get("internum")+""));
                                                //3 跳转到 确认订单界面
                                                Intent intent_peixun = new Intent(context, DetermineOrderActivity.class);
                                                intent_peixun.putExtra("singleEntity",singleEntity);
                                                intent_peixun.putExtra("num",1);
                                                goActivity(intent_peixun);
                                            }
                                        }else if (direct_seeding.getTag()!=null&&direct_seeding.getTag().equals(3)){  //进入直播
                                            // A room cached by an earlier geturl(true, ...) lets
                                            // the tap enter directly. Otherwise geturl fetches the
                                            // room and then calls jiruzhibo itself.
                                            if (liveRoom != null) {
                                                jiruzhibo();
                                            } else {
                                                geturl(true, true);
                                            }
                                        }else if(direct_seeding.getTag()!=null&&direct_seeding.getTag().equals(4)){ //回放
                                            // Replay gets a fresh type-17 configure built from
                                            // info's img, name and No. The image uses
                                            // API_SERVER_ROOT, while the order image uses
                                            // API_SERVER.
                                            WebConfigure webConfigure = new WebConfigure();
                                            webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + info.get("img"));
                                            webConfigure.setTitle(StringUtil.nonEmpty(((String) info.get("name"))));
                                            Intent intentnew = new Intent();
                                            webConfigure.setNo(""+info.get("No"));
                                            intentnew.setClass(context, NewVideoPlayerActivity.class);
                                            webConfigure.setType("17");
                                            intentnew.putExtra("webConfigure", webConfigure);
                                            goActivity(intentnew);
                                        }else if(direct_seeding.getTag()!=null&&direct_seeding.getTag().equals(2)){//播放连接
                                            getbofangurl(""+info.get("No"));
                                        }
                                    }
                                });

                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
    /**
     * Asks for the play details of the given No on behalf of the current user. An empty Remarks4
     * shows the not-uploaded dialog. Otherwise NoSkinActivity opens with the returned No and
     * Remarks4 as video id. A failure code shows the server message as a toast.
     */
    public void getbofangurl(String no) {
        new DataRequestSynchronization(new Handler(), context).getdeamonlive(application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"", no, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base object, Exception e) {
                if (object.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                   Map map= (Map) object.getResult();
                    if(StringUtil.nonEmpty("" + map.get("Remarks4"))
                            .equals("")){
                        initReturnBack("该视频还未上传！",null);
                    }else{
                        Intent intent2 = new Intent(context, NoSkinActivity.class);
                        intent2.putExtra("videoNo",StringUtil.nonEmpty("" + map.get("No")));
                        intent2.putExtra("videoId",""+map.get("Remarks4"));
                        goActivity(intent2);
                    }
                }else{
                    showToast(""+object.getMessage());
                }
            }
        });
    }
    /**
     * Defers entirely to LinearLayout; nothing custom is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }


    /**
     * Shows a two-button prompt titled s. With no points amount the left label is blank and the
     * right button only closes the dialog. Every call in this class passes null for jifenshu. With
     * an amount, the buttons become cancel and buy, and buy submits that amount for this
     * configure's No.
     */
    private void initReturnBack(String s, final String jifenshu) {
        DialogStringInfo info = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                if(!StringUtil.checkNull(jifenshu)){
                    ((BaseActivity)context).serviceApi.uploadroomintegral(application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"", webConfigure.getNo(),jifenshu,new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base object, Exception ex) {
                            if (object.getCode().equals("success")) {
                                long now = System.currentTimeMillis();
                                // The times are parsed by stripping the "/Date(" and ")/" markers,
                                // reading "starttime" and "stoptime" from the configure's info.
                                long starttime = Long.parseLong(((String) webConfigure.getInfo().get("starttime")).replace("/Date(", "").replace(")/", ""));
                                long stoptime = Long.parseLong(((String) webConfigure.getInfo().get("stoptime")).replace("/Date(", "").replace(")/", ""));

                                // Example: now after stop gives 3, before start gives 1, and
                                // between them gives 2. A now exactly equal to stop matches none
                                // of the branches, so isgoumai keeps its old value.
                                if (now > stoptime) {
                                    isgoumai = 3; //表示回放
                                    direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_4);
                                } else if (now < starttime) {
                                    isgoumai = 1; //表示已购买
                                    direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_2);
                                } else if (now < stoptime) {
                                    isgoumai = 2; //表示已购买
                                    direct_seeding.setImageResource(R.mipmap.detail_bottom_btn_direct_3);
                                }
                                // Only the live state (2) fetches the key and opens LiveActivity,
                                // here without the startJurisdiction step that jiruzhibo uses.
                                if (isgoumai == 2) {   //直播中进入直播
                                    ((BaseActivity) context).serviceApi.getachrmodelkey(webConfigure.getNo(), new DataRequestSynchronization.RequestDataCallBack() {
                                        @Override
                                        public void completeback(Base object, Exception e) {
                                            if (object.getCode().equals("success")) {
                                                try {
                                                    String tt = AESUtil.decryptAES(object.getResult().toString(), "YOUR_LIVE_AES_KEY", "0102030405060708");
                                                    String [] ttt=tt.split("-");
                                                    final Intent intent_peixun = new Intent(context, LiveActivity.class);
                                                    intent_peixun.putExtra("auth_key", ttt[0]);
                                                    intent_peixun.putExtra("youxiaotime", ttt[1]);
                                                    intent_peixun.putExtra("room",liveRoom);
                                                    goActivity(intent_peixun);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }

                                            }
                                        }
                                    });

                                }
                            }else{
                                showToast(object.getMessage());
                            }
                        }
                    });
                }
                // The dialog closes as soon as the request is sent, without waiting for its
                // result.
                dialogVersion.dismiss();
            }
        };
        info.setTitle(s);
        if(StringUtil.checkNull(jifenshu)){
            info.setLeftBtnText("");
        }else{
            info.setLeftBtnText("取消");
            info.setRightBtnText("购买");
        }
        dialogVersion = CustomDialog.TwoBtnStringDialog1(context, info,false);
        dialogVersion.show();
    }

    /**
     * Written only by the buy-dialog callback above and read only there. Its value persists
     * between purchases.
     */
    private int isgoumai = 0; // 1 未开始，2 直播中，3 回放
    /**
     * Shows a prompt titled "提示" with s as content; both buttons just close it.
     */
    private void initReturnBack2(String s) {
        DialogStringInfo info = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        info.setTitle("提示");
        info.setContent(s);
        dialogVersion = CustomDialog.TwoBtnStringDialog_shancu(context, info,false);
        dialogVersion.show();
    }

    /**
     * 获取详情数据，is_zhibo 为直播，is_bofang 为获取后直接播放
     */
    private void geturl(final boolean is_zhibo,final boolean is_bofang) {
        // Fetches detail data for this configure's type and No, guarded by is_dianji so that
        // repeated taps send only one request. The gate reopens after any response.
        if (is_dianji) {
            is_dianji = false;
            new DataRequestSynchronization(new Handler(), context).newgetentitytype(webConfigure.getType(), webConfigure.getNo(), loginUserNo,  new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base object, Exception e) {
                    if (object.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        if (object.getResult() != null) {
                            if (object.getResult() instanceof Map) {
                                // Live mode parses the result into a LiveRoom and caches it in
                                // liveRoom, so later taps on tag 3 skip this request. With
                                // is_bofang set it then enters the room.
                                if(is_zhibo){
                                    liveRoom=  JSON.parseObject(object.getResult().toString(),LiveRoom.class);
                                    if(is_bofang){
                                        jiruzhibo();
                                    }
                                }else{
                                    // Video mode keeps the advert data and URL, then plays just as
                                    // getbofangurl does, except that videoNo comes from the
                                    // configure's No rather than the response.
                                    Map shu = (Map) object.getResult();
                                    guanggaomap = JSON.parseObject(shu.get("Demandxq") + "");
                                    url_shipin = shu.get("Url") + "";
                                    if(is_bofang){
                                        if(StringUtil.nonEmpty("" + shu.get("Remarks4"))
                                                .equals("")){
                                            initReturnBack("该 视频还未上传！",null);

                                        }else{
                                            Intent intent2 = new Intent(context, NoSkinActivity.class);
                                            intent2.putExtra("videoNo",webConfigure.getNo());
                                            intent2.putExtra("videoId",""+shu.get("Remarks4"));
                                            goActivity(intent2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is_dianji = true;
                }
            });
        }
    }

}
