/*
 * Serves as a shared base for the app's screens: on creation it registers the activity with
 * ActivityTaskManager, builds the loading dialog and the request object that reports back through
 * the SNRequestDataListener callbacks here, and publishes screen size and density to Config.
 * Subclasses call initBar, initBar2 or initBar3 to inflate a header layout and fill the protected
 * view fields. They call startJurisdiction to ask for a runtime permission; the answer arrives in
 * onRequestPermissionsResult, which runs the stored callback or shows a dialog that leads to
 * system settings. Navigation helpers pair each start or finish with slide animations, and the
 * back key dismisses a showing loading dialog before it finishes the screen. apiALLCount and
 * apiCurReturnCount let closeLoadingDialog keep the dialog up until the expected number of
 * responses has come back.
 */
package com.ixtero.c_cyk.bese;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.ActivityTaskManager;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.NetStateCheck;
import com.ixtero.c_cyk.net.SNRequestDataListener;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  基础类
 */
public class BaseActivity extends Activity implements SNRequestDataListener, OnGetGeoCoderResultListener {
    /**
     * Request code used only by the no-argument startJurisdiction, and matched by the last case of
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
    /**
     * initReturnBack appends getPackageName() to this prefix to build the URI that opens this
     * app's details page in system settings.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Eight role labels indexed by position; the same text appears more than once (indices 2 and
     * 4, 3 and 5, 6 and 7 hold equal labels), so a label does not identify a single index.
     */
    public static String[] statusData = { "学生", "医药从业人员", "医生", "宠医助理", "医生", "宠医助理", "院长", "院长" };
    /**
     * Gates the T toast on its own, and gates every log helper below together with MyLog.DEBUG.
     */
    protected boolean debug = true;
    /**
     * One-shot flag: getisfedianji consumes it and setisfedianji restores it; it starts armed.
     */
    protected boolean is_kedianji = true;
    /**
     * Evaluated per instance, so the default log tag is the concrete subclass's simple name, not
     * BaseActivity.
     */
    protected String tag = this.getClass().getSimpleName();
    protected String commonTag="info";
    /**
     * Header views stay null until initBar, initBar2 or initBar3 assigns them, and each of those
     * fills a different subset; toTop is created only by setToTop.
     */
    protected ImageView back, right_img, rightImg1,toTop;
    protected TextView infor, messagenum_text, title_text, right_tv, leftImg1, leftImg2, rightimg1, rightimg2, sousuo,header_text;
    protected ImageView leftImg2_new, rightimg2_new, shaoyishao, sousuoimg;
    protected EditText sousuotext;
    protected LinearLayout left_layou_1, left_layou_2;
    protected LinearLayout rl_include_head;
    protected LinearLayout rl_include_head2_new;
    /**
     * Expected number of responses; subclasses set it before issuing requests, and neither counter
     * is reset anywhere in this class.
     */
    protected int apiALLCount;
    protected int apiCurReturnCount;
    protected ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    protected Dialog loadingDialog;// 加载loading
    // 全局变量
    protected YTBApplication application;
    /**
     * Built in onCreate with a Handler on the thread running onCreate and this activity as
     * listener, so results arrive at onComplete, onCompleteData or onError.
     */
    public DataRequestSynchronization serviceApi;
    protected LinearLayout searchLayout, title_layout, layoutmain, right_layout_1, right_layout_2;
    /**
     * Display size in pixels taken in onCreate and also copied into Config.
     */
    protected int screenWidth, screenHeight;
    /**
     * Measured size of the container passed to setToTop; stays zero until its first pre-draw.
     */
    protected int layoutW, layoutH;
    private RelativeLayout rl_include_head_new;
    protected RelativeLayout new_rl_include_head;
    private DBManager dbHelper;


    /**
     * Callback saved by startJurisdiction(int, ...) and used later by onRequestPermissionsResult;
     * each call replaces it, so only the latest caller is notified.
     */
    private DataRequestSynchronization.JurisdictionBack tionBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 把Activity存放到堆栈中
        ActivityTaskManager.getInstance().putActivity(getClass().getName(),this);
        // Created before anything else, so onError, onBackKey and closeLoadingDialog find a dialog
        // to check.
        loadingDialog = CustomDialog.LineDialog(BaseActivity.this);
        DisplayMetrics dm = new DisplayMetrics();
        ee("curActivity : " + getClass().getName());
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        application = (YTBApplication) getApplication();
        // A fresh request object per activity instance; responses come back through the
        // SNRequestDataListener methods of this class.
        serviceApi = new DataRequestSynchronization(new Handler(), this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // These are static, so every activity that is created overwrites them with the current
        // display values.
        Config.SCREEN_WIDTH = screenWidth;
        Config.SCREEN_HEIGHT = screenHeight;
        Config.DENSITY = getResources().getDisplayMetrics().density;
        // Runs after the setup above, so a subclass that calls super.onCreate first has all these
        // fields ready before its own code runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the translucent-status bit changes; OR sets it and AND with its complement clears it,
     * so every other window flag stays as it was.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the single top task is requested, and its top activity is logged on every resume.
        ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
        Log.i("onResume activity is ", cinfo.topActivity.getClassName());
        Log.i("onResume", "Activity");
        // Every resume of any subclass sends this fixed broadcast action, with no extras.
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.huyi.mcy.activity.push");
        sendBroadcast(serviceIntent);
    }

    /**
     * Maps type to permission and request code: 0 camera gives 1, 1 coarse location gives 2, 2
     * external storage write gives 3, 3 contacts gives 4, 4 audio recording gives 5, 5 phone state
     * gives 6. Only the second permission is checked. If it is already granted, the callback runs
     * at once; otherwise it runs later from onRequestPermissionsResult. Any other type stores the
     * callback but never calls it.
     */
    public void startJurisdiction(int type, DataRequestSynchronization.JurisdictionBack JurisdictionBack) {
        this.tionBack = JurisdictionBack;
        switch (type) {
            case 0:{
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    // MOUNT_UNMOUNT_FILESYSTEMS is first in each array, so the checked
                    // permission's result sits at index 1 of grantResults, the index
                    // onRequestPermissionsResult reads.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.CAMERA}, 1);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
            case 1:{
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
            case 2:{
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
            case 3: {
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, 4);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
            case 4: {
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.RECORD_AUDIO}, 5);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
            case 5: {
                int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE);
                if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.READ_PHONE_STATE}, 6);
                } else {
                    if (null != tionBack) {
                        tionBack.completeback(null);
                    }
                }
                break;
            }
        }

    }

    /**
     * Only READ_CONTACTS decides the path: if it is granted, the database starts at once.
     * Otherwise five permissions are requested under code 10, and initDB waits for
     * onRequestPermissionsResult.
     */
    public void startJurisdiction() {
        int hasCONTACTSPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (hasCONTACTSPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            application.initDB();
        }
    }

    /**
     * 语言切换
     */
    public void switchLanguage(Locale locale) {
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * The header is inflated with no parent, so the caller must add the returned view itself, and
     * the root's XML layout parameters are not applied. Any id missing from the layout leaves its
     * field null.
     */
    public View initBar(int includeId) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(includeId, null);
        new_rl_include_head = (RelativeLayout) view.findViewById(R.id.rl_include_head);
        back = (ImageView) view.findViewById(R.id.img_back_include_header);
        infor = (TextView) view.findViewById(R.id.tv_infor_include_header);
        header_text = (TextView) view.findViewById(R.id.img_back_include_header_text);
        right_img = (ImageView) view.findViewById(R.id.img_rightview_include_header);
        rightImg1 = (ImageView) view.findViewById(R.id.right_img_01);
        right_tv = (TextView) view.findViewById(R.id.tv_rightview_include_header);
        return view;
    }

    /**
     * Here rl_include_head is cast to LinearLayout, while initBar and initBar3 cast the same id to
     * RelativeLayout. The layout passed in must match, or the cast throws ClassCastException.
     */
    public View initBar2(int includeId) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(includeId, null);
        rl_include_head = (LinearLayout) view.findViewById(R.id.rl_include_head);
        leftImg1 = (TextView) view.findViewById(R.id.left_tubiao_1);
        leftImg2 = (TextView) view.findViewById(R.id.left_tubiao_2);
        rightimg1 = (TextView) view.findViewById(R.id.right_tubiao_1);
        rightimg2 = (TextView) view.findViewById(R.id.right_tubiao_2);
        searchLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        sousuo = (TextView) view.findViewById(R.id.te_seacrh_activity_list_search_layout);
        sousuoimg = (ImageView) view.findViewById(R.id.img_search_activity_list_search_layout);
        shaoyishao = (ImageView) view.findViewById(R.id.shaoyishao);
        sousuotext = (EditText) view.findViewById(R.id.et_seacrh_activity_list_search_layout);
        title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
        layoutmain = (LinearLayout) view.findViewById(R.id.layoutmain);

        right_layout_1 = (LinearLayout) view.findViewById(R.id.right_layout_1);
        right_layout_2 = (LinearLayout) view.findViewById(R.id.right_layout_2);
        title_text = (TextView) view.findViewById(R.id.title_text);
        left_layou_1 = (LinearLayout) view.findViewById(R.id.left_layou_1);
        left_layou_2 = (LinearLayout) view.findViewById(R.id.left_layou_2);
        return view;
    }

    /**
     * left_tubiao_2 and right_tubiao_2 are read as ImageView here but as TextView in initBar2.
     * This variant never assigns right_layout_1 or layoutmain, so they keep whatever they held
     * before.
     */
    public View initBar3(int includeId1) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(includeId1, null);
        new_rl_include_head = (RelativeLayout) view.findViewById(R.id.rl_include_head);
        rl_include_head2_new = (LinearLayout) view.findViewById(R.id.rl_include_head2);
        leftImg1 = (TextView) view.findViewById(R.id.left_tubiao_1);
        messagenum_text = (TextView) view.findViewById(R.id.messagenum);
        leftImg2_new = (ImageView) view.findViewById(R.id.left_tubiao_2);
        rightimg2_new = (ImageView) view.findViewById(R.id.right_tubiao_2);
        searchLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        sousuo = (TextView) view.findViewById(R.id.te_seacrh_activity_list_search_layout);
        sousuoimg = (ImageView) view.findViewById(R.id.img_search_activity_list_search_layout);
        shaoyishao = (ImageView) view.findViewById(R.id.shaoyishao);
        sousuotext = (EditText) view.findViewById(R.id.et_seacrh_activity_list_search_layout);
        title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
        right_layout_2 = (LinearLayout) view.findViewById(R.id.right_layout_2);
        title_text = (TextView) view.findViewById(R.id.title_text);

        left_layou_1 = (LinearLayout) view.findViewById(R.id.left_layou_1);
        left_layou_2 = (LinearLayout) view.findViewById(R.id.left_layou_2);
        return view;
    }

    /**
     * Empty default; subclasses override it to receive list results, and whichAPI tells them which
     * request answered.
     */
    @Override
    public void onCompleteData(List<Object> object, Base base, int whichAPI) {

    }

    /**
     * Empty default for single-object results; whichAPI identifies the request.
     */
    @Override
    public void onComplete(Object object, Base base, int whichAPI) {

    }

    @Override
    public void onError(Exception e, int whichAPI) {
        // The loading dialog closes whatever the response counter says. A toast appears only when
        // no network is connected; any other error is only printed.
        ee("SNBaseActivity -> onError run ...  ");
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (!NetStateCheck.isNetworkConnected(getApplicationContext())) {
            showToast("网络访问超时，请检测网络是否断开!");
        }
        e.printStackTrace();

    }

    /**
     * Each call counts one returned response, and the dialog closes once the count reaches
     * apiALLCount. For example, with apiALLCount 3 the first two calls leave it open and the third
     * (3 >= 3) dismisses it; with apiALLCount 0 the first call dismisses it.
     */
    public void closeLoadingDialog(){
        apiCurReturnCount++;
        if(apiCurReturnCount>=apiALLCount){
            if( loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
    /**
     * Long toast shown only while debug is true; info.toString() throws NullPointerException for a
     * null info.
     */
    protected void T(Object info) {
        if (this.debug) {
            Toast.makeText(getApplicationContext(), info.toString() , Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each log helper needs both debug and MyLog.DEBUG. Single-letter names use the given tag or
     * this.tag, and doubled letters use MyLog.TAG. All of them call toString on info, so null info
     * throws.
     */
    protected void i(String tag, Object info) {
        if (debug&&MyLog.DEBUG) {
            Log.i(tag, info.toString());
        }
    }
    protected void i(Object info) {
        if (debug&&MyLog.DEBUG) {
            Log.i(tag, info.toString());
        }
    }
    protected void ii(Object info) {
        if (debug&&MyLog.DEBUG) {
            Log.i(MyLog.TAG, info.toString());
        }
    }
    protected void e(String tag,Object info) {
        if (debug&&MyLog.DEBUG) {
            Log.e(tag, info.toString());
        }
    }
    protected void e(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.e(tag,info.toString());
        }
    }
    protected void ee(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.e(MyLog.TAG,info.toString());
        }
    }
    protected void w(String tag,Object info){
        if (debug&&MyLog.DEBUG) {
            Log.w(tag, info.toString());
        }
    }
    protected void w(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.w(tag, info.toString());
        }
    }
    protected void ww(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.w(MyLog.TAG, info.toString());
        }
    }
    protected void d(String tag,Object info){
        if (debug&&MyLog.DEBUG) {
            Log.d(tag, info.toString());
        }
    }
    protected void d(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.d(tag, info.toString());
        }
    }
    protected void dd(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.d(MyLog.TAG, info.toString());
        }
    }
    protected void v(String tag,Object info){
        if (debug&&MyLog.DEBUG) {
            Log.v(tag, info.toString());
        }
    }
    protected void v(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.v(tag, info.toString());
        }
    }
    protected void vv(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.v(MyLog.TAG, info.toString());
        }
    }
    /**
     * Logs at debug level under the fixed tag "SS".
     */
    protected void ss(Object info){
        if (debug&&MyLog.DEBUG) {
            Log.d("SS", info.toString());
        }
    }

    public void goActivity(Intent intent) {
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void goActivity(Class<?> activity) {
        Intent intent = new Intent(BaseActivity.this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // 把map中的键值对作为extra传入并跳转到指定页面
    public void goActivity(Map<String, String> map,Class<?> act) {
        Intent it = new Intent(this,act);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            it.putExtra(entry.getKey(),entry.getValue());
        }
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    protected void goActivity(String key,String value,Class<?> act) {
        Intent it = new Intent(this,act);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra(key,value);
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void finishAnim() {
        // The right-slide pair plays the reverse of the left-slide animation used when opening
        // screens.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * A back press while the loading dialog shows only closes the dialog; the next press finishes
     * the activity.
     */
    protected void onBackKey() {
        ww("SNBaseActivity -> onBackKey run ...  ");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            ww("SNBaseActivity -> onBackKey run ...  loadingDialog.dismiss()");
            loadingDialog.dismiss();
        } else {
            ww("SNBaseActivity -> onBackKey run ...  finishAnim()");
            finishAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
    protected void showToastLong(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
    protected void showToast(int stringID) {
        Toast.makeText(getApplicationContext(), getResources().getString(stringID), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从堆栈中移除Activity
        ActivityTaskManager.getInstance().removeActivity(getClass().getName());
    }

    /**
     * Codes 1 to 6 answer startJurisdiction types 0 to 5, and index 1 holds the checked permission
     * because index 0 is always MOUNT_UNMOUNT_FILESYSTEMS. A cancelled request gives an empty
     * array and falls to the denial dialog. Codes 3 to 6 also call initDB before the callback;
     * codes 1 and 2 do not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("相机权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("定位权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        application.initDB();
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("本地存储权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("通讯录权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            case 5: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("语音权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            case 6: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if(tionBack!=null){
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("语音权限未授权会影响您使用,您可在系统设置中开启");
                }
                return;
            }
            // For code 10, initDB runs only if the result at index 1 is granted; a denial shows no
            // dialog.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:{
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                }
                return;
            }
            default:break;
        }
    }
    /**
     * Kept in a field so the left button can dismiss it; each initReturnBack call replaces it.
     */
    private Dialog dialogVersion;
    /**
     * The left button only closes the dialog. The right button opens this app's details page in
     * system settings, and does not dismiss the dialog itself.
     */
    private void initReturnBack(String content) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View view) {
                dialogVersion.dismiss();
                Log.i("initReturnBack","申请提示dialog ");
            }

            @Override
            public void RightBtnClick(View view, String inputStr) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
                startActivity(intent);
            }
        };
        dialogInfo.setTitle(content);
        dialogInfo.setLeftBtnText("暂不");
        dialogInfo.setRightBtnText("去设置");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(BaseActivity.this, dialogInfo , false);
        dialogVersion.show();
    }
    /**
     * Adds a hidden back-to-top button to layout and replaces any scroll listener already on
     * listview. When scrolling stops, the button is pinned to the bottom-right through margins.
     * For example, with layoutW 1080, topSize 120 (40dp at density 3) and topDistance 60, the left
     * margin is 1080-120-60 = 900. The button shows only when the estimated scroll offset exceeds
     * layoutH.
     */
    public void setToTop(final ListView listview, final RelativeLayout layout) {
        final int topSize = Tool.dip2px(this,40);
        final int topDistance = Tool.dip2px(this,20);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(topSize, topSize);
        toTop = new ImageView(this);
        toTop.setImageResource(R.mipmap.top);
        toTop.setVisibility(View.GONE);
        layout.addView(toTop);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    case SCROLL_STATE_IDLE:
                        layoutParams.setMargins(layoutW - topSize - topDistance, layoutH - topSize - topDistance, topDistance, topDistance);
                        toTop.setLayoutParams(layoutParams);
                        // The button is hidden first and shown again only if the offset test
                        // passes, so it stays hidden whenever the list is near the top.
                        toTop.setVisibility(View.GONE);
                        if (getListViewScrollHeight(listview) > layoutH  ) {
                            toTop.setVisibility(View.VISIBLE);
                        } else {
                            toTop.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            // Assumes every row is as tall as the first visible child. With first 5, height 200
            // and top -50, the offset is 50 + 200*5 = 1050. An empty list returns 0.
            private int getListViewScrollHeight(ListView view) {
                int positions = 0;
                View child = listview.getChildAt(0);
                if (child != null) {
                    int first = listview.getFirstVisiblePosition();
                    int childHeight = child.getHeight();
                    int childTop = child.getTop();
                    positions = -childTop + childHeight * first;
                }
                return positions;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        ViewTreeObserver vto = layout.getViewTreeObserver();
        // The container's size is read once on the first pre-draw, and then the listener removes
        // itself. Returning true lets that frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layoutW = layout.getMeasuredWidth();
                layoutH = layout.getMeasuredHeight();
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden right away; the next idle scroll state decides again
                // whether to show it.
                listview.smoothScrollToPosition(0);
                toTop.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Each call resets every configuration field except locale to its default, so the system font
     * scale is ignored and text keeps its default size. It updates the shared Resources each time.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.locale = res.getConfiguration().locale;
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    private GeoCoder mSearch = null;
    protected LocationClient locationClient = null;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    private double hlatitude;
    private double hlongitude;
    protected String Address;
    protected String city;
    protected String hlatitude_str;
    protected String hlongitude_str;
    @Override
    public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
        // Stores the address and city for subclasses to read; the coordinate fields are not
        // touched here.
        Address = reverseGeoCodeResult.getAddress();
        city = reverseGeoCodeResult.getAddressDetail().city;
    }
    /**
     * Returns true only on the first call after creation or after setisfedianji, and false after
     * that. A caller can act once, then act again only after setisfedianji re-arms the flag.
     */
    protected boolean getisfedianji(){
        if(is_kedianji){
            is_kedianji=false;
            return true;
        }else{
            return false;
        }
    }
    protected void setisfedianji(){
        is_kedianji=true;
    }
}
