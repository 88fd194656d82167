/*
 * Base Activity that screens extend to share setup, runtime permission handling, navigation,
 * logging and a loading dialog. onCreate registers the instance in ActivityTaskManager under its
 * class name, and onDestroy removes it again. It also creates the loading dialog and the
 * DataRequestSynchronization API with this class as listener, and copies screen size and density
 * into Config. Permission requests store one callback in tionBack; it runs at once when the
 * permission is already held, or later from onRequestPermissionsResult after the user answers. A
 * refusal opens a dialog pointing to the app's system settings. The loading dialog closes from
 * onError, from the back key, or once closeLoadingDialog has counted apiALLCount replies.
 */
package com.ixtero.c_cyk.bese;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.ActivityTaskManager;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.NetStateCheck;
import com.ixtero.c_cyk.net.SNRequestDataListener;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 定义BActivity基础Activity
 *
 **/
public class BActivity extends Activity implements SNRequestDataListener {

    /**
     * Gate for the T toast and all logging helpers below; logging also needs MyLog.DEBUG.
     */
    protected boolean debug = true; // 调试状态开关

    /**
     * Simple name of the runtime subclass, so the one-argument log helpers tag each screen with
     * its own class.
     */
    protected String tag = getClass().getSimpleName(); // 调试Tag

    protected int layoutW; // ViewGroup的宽

    protected int layoutH; // ViewGroup的高

    protected ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // ViewGroup的布局定义


    protected YTBApplication application; // 应用与程序
    protected Dialog loadingDialog; // 加载框

    /**
     * Set by the subclass to the number of requests in a batch; closeLoadingDialog compares the
     * reply count against it.
     */
    protected int apiALLCount; // api请求总数

    protected int apiCurReturnCount; // 返回Api数量

    /**
     * Receives this Activity as its SNRequestDataListener, so replies come back through
     * onComplete, onCompleteData and onError.
     */
    protected DataRequestSynchronization serviceApi; // 远程网络请求的API

    protected int screenWidth; // 设备屏幕宽度

    protected int screenHeight; // 设备屏幕高度

    protected TextView title_tv, left_tv_1, left_tv_2, right_tv_1, right_tv_2;  // 头部左右按钮文本

    protected ImageView left_iv_1, left_iv_2, right_iv_1, right_iv_2; // 头部左右按钮图片

    protected LinearLayout rl_include_head; // 头部布局

    protected EditText sousuotext; // 搜索

    private DBManager dbHelper;

    /**
     * Holds one pending permission callback; a second request made before the user answers
     * replaces the first.
     */
    private DataRequestSynchronization.JurisdictionBack tionBack;
    /**
     * Request code for the combined request in startJurisdiction(JurisdictionBack), kept apart
     * from codes 1 to 5 used per feature.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate under the class name; onDestroy removes the same key.
        ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), BActivity.this); // 把当前界面的activity放进队列里
        loadingDialog = CustomDialog.LineDialog(this);
        DisplayMetrics dm = new DisplayMetrics();
        ee("curActivity : " + this.getClass().getName());

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        application = (YTBApplication) getApplication();
        // The Handler is created on the thread running onCreate, the main thread, so it is bound
        // to the main looper.
        serviceApi = new DataRequestSynchronization(new Handler(), this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // These static values are overwritten each time any subclass is created.
        Config.SCREEN_WIDTH = screenWidth;
        Config.SCREEN_HEIGHT = screenHeight;
        // Density is read through the overridden getResources below, so the configuration reset
        // there has already run.
        Config.DENSITY = this.getResources().getDisplayMetrics().density;
        // With ADJUST_PAN the window shifts up when the soft keyboard opens instead of being
        // resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets or clears only the translucent status bar bit and leaves the other window flags as they
     * are.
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


    /**
     * Every call rebuilds the configuration from defaults and keeps only the current locale.
     * System settings such as font scale are therefore replaced by their default values on each
     * resource lookup.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.locale = res.getConfiguration().locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * On every resume it logs the top activity of the foreground task and sends a broadcast with a
     * fixed action for any receiver registered for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground
        // task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am
                .getRunningTasks(1).get(0);
        Log.i("onResume activity is ",
                foregroundTaskInfo.topActivity.getClassName());

        Log.i("onResume", "Activity");
        Intent intent = new Intent();
        intent.setAction("com.huyi.mcy.activity.push");
        this.sendBroadcast(intent);

    }


    /**
     * 权限请求
     *
     * @param type
     */
    public void startJurisdiction(int type, DataRequestSynchronization.JurisdictionBack jurisdictionBack) {
        // Type picks a feature: 0 camera, 1 coarse location, 2 external storage write, 3 contacts,
        // 4 audio. If the permission is missing, it is requested along with
        // MOUNT_UNMOUNT_FILESYSTEMS under request code type + 1; otherwise the callback runs
        // synchronously with null. Example: type 2 without the permission sends code 3, and a
        // grant then runs initDB before the callback. A type outside 0 to 4 does nothing and never
        // calls the callback.
        tionBack = jurisdictionBack;
        switch (type) {
            case 0://相机
                boolean flag = true;
                // Only the feature permission is checked, but the request array lists
                // MOUNT_UNMOUNT_FILESYSTEMS first, so the answer for the feature sits at index 1.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                    Manifest.permission.CAMERA}, 1);
                    flag = false;
                }
                // When flag is false the callback is left to onRequestPermissionsResult.
                if (flag) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
                break;
            case 1://坐标
                boolean flags = true;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                    flags = false;
                }
                if (flags) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
                break;
            case 2://写权限
                boolean flagw = true;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    flagw = false;
                }
                if (flagw) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
                break;
            case 3://通讯录
                boolean flago = true;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS}, 4);
                    flago = false;
                }
                if (flago) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
                break;
            case 4://录音
                boolean flagf = true;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                    Manifest.permission.RECORD_AUDIO}, 5);
                    flagf = false;
                }
                if (flagf) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
                break;
        }
    }

    /**
     * 一次判断全权限
     *
     * @param jurisdictionBack
     */
    public void startJurisdiction(DataRequestSynchronization.JurisdictionBack jurisdictionBack) {
        // Only READ_CONTACTS decides the path. When it is already granted, nothing else is checked
        // or requested, and initDB runs before the callback.
        tionBack = jurisdictionBack;
        // If it is missing, all seven permissions are requested together under
        // MY_PERMISSIONS_REQUEST_READ_CONTACTS.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            application.initDB();
            //权限判断成功回调
            if (tionBack != null) {
                tionBack.completeback(null);
            }
        }

    }

    /**
     * 切换应用语言
     *
     * @param locale
     */
    public void switchLanguage(Locale locale) {
        // getResources has already reset the configuration to defaults, so only the locale set
        // here differs from default. The next getResources call keeps it because it copies the
        // current locale.
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }


    /**
     * 创建头子布局
     */
    public View initBar2(int layout_head) {
        // Inflated without a parent, so the root's layout params are not applied; the caller must
        // add the returned view itself. Any id missing from the layout leaves its field null.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_all = inflater.inflate(layout_head, null);
        rl_include_head = (LinearLayout) layout_all.findViewById(R.id.nav_bar);
        title_tv = (TextView) layout_all.findViewById(R.id.title_tv);
        left_tv_1 = (TextView) layout_all.findViewById(R.id.left_tv_1);
        left_tv_2 = (TextView) layout_all.findViewById(R.id.left_tv_2);
        right_tv_1 = (TextView) layout_all.findViewById(R.id.right_tv_1);
        right_tv_2 = (TextView) layout_all.findViewById(R.id.right_tv_2);
        left_iv_1 = (ImageView) layout_all.findViewById(R.id.left_iv_1);
        left_iv_2 = (ImageView) layout_all.findViewById(R.id.left_iv_2);
        right_iv_1 = (ImageView) layout_all.findViewById(R.id.right_iv_1);
        right_iv_2 = (ImageView) layout_all.findViewById(R.id.right_iv_2);
        return layout_all;
    }

    /**
     * 请求网络数据完成后 关闭加载框
     */
    public void closeLoadingDialog() {
        // Each reply adds one, and the dialog closes only when the count reaches apiALLCount.
        // Example: with apiALLCount = 3, the first two calls give 1 and 2 and leave the dialog
        // open, and the third gives 3 and dismisses it.
        apiCurReturnCount++;
        // Neither counter is reset in this class, so a new batch starts from whatever values the
        // subclass sets.
        if (apiCurReturnCount >= apiALLCount && loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

    }


    /**
     * Long toast shown only when debug is true; unlike the log helpers it ignores MyLog.DEBUG.
     */
    protected void T(Object obj) {
        if (debug)
            Toast.makeText(getApplicationContext(), obj.toString(),
                    Toast.LENGTH_LONG).show();
    }

    /**
     * Single-letter helpers log under the given tag or this class's tag; the doubled-letter forms
     * log under MyLog.TAG.
     */
    protected void i(String logTag, Object obj) {
        if (debug && MyLog.DEBUG)
            Log.i(logTag, obj.toString());
    }

    protected void i(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.i(tag, obj.toString());
    }

    protected void ii(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.i(MyLog.TAG, obj.toString());
    }

    protected void e(String logTag, Object obj) {
        if (debug && MyLog.DEBUG)
            Log.e(logTag, obj.toString());
    }

    protected void e(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.e(tag, obj.toString());
    }

    protected void ee(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.e(MyLog.TAG, obj.toString());
    }

    protected void w(String logTag, Object obj) {
        if (debug && MyLog.DEBUG)
            Log.w(logTag, obj.toString());
    }

    protected void w(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.w(tag, obj.toString());
    }

    protected void ww(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.w(MyLog.TAG, obj.toString());
    }

    protected void d(String logTag, Object obj) {
        if (debug && MyLog.DEBUG)
            Log.d(logTag, obj.toString());
    }

    protected void d(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.d(tag, obj.toString());
    }

    protected void dd(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.d(MyLog.TAG, obj.toString());
    }

    protected void v(String logTag, Object obj) {
        if (debug && MyLog.DEBUG)
            Log.v(logTag, obj.toString());
    }

    protected void v(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.v(tag, obj.toString());
    }

    protected void vv(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.v(MyLog.TAG, obj.toString());
    }

    protected void ss(Object obj) {
        if (debug && MyLog.DEBUG)
            Log.d("SS", obj.toString());
    }

    /**
     * setFlags replaces any flags the caller already put on the intent with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void goActivity(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void goActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Every map entry becomes a String extra. Unlike the other goActivity forms, no CLEAR_TOP flag
     * is set here.
     */
    public void goActivity(Map<String, String> m, Class<?> cls) {
        Intent i = new Intent(this, cls);
        Iterator<Map.Entry<String, String>> iter = m.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            i.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(i);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    protected void goActivity(String key, String value, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(key, value);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void goForActivity(String key, String value, Class<?> cls,
                                 int reqcode) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(key, value);
        startActivityForResult(intent, reqcode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * As in goActivity(Intent), the caller's own flags are overwritten before the result is
     * requested.
     */
    protected void goForActivity(Intent intent,
                                 int reqcode) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, reqcode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Empty defaults for network replies; subclasses override the ones they need.
     */
    @Override
    public void onComplete(Object modelData, Base base, int whichAPI) {

    }

    @Override
    public void onCompleteData(List<Object> result, Base base, int whichAPI) {

    }


    protected void finishAnim() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * A back press with the loading dialog showing only dismisses the dialog. The next press
     * finishes the screen with the right-slide animation.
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

    /**
     * Back is always consumed here, so the default back handling in Activity never runs for this
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastLong(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves the string through the overridden getResources, so the locale kept there applies.
     */
    protected void showToast(int msg) {
        Toast.makeText(getApplicationContext(),
                getResources().getString(msg), Toast.LENGTH_SHORT).show();
    }


    /**
     * Dismisses the loading dialog directly, without regard to the reply counter.
     */
    @Override
    public void onError(Exception e, int whichAPI) {
        ee("SNBaseActivity -> onError run ...  ");
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // The timeout toast appears only when no network is connected; other errors are only
        // printed.
        if (!NetStateCheck.isNetworkConnected(getApplicationContext()))
            showToast("网络访问超时，请检测网络是否断开!");
        e.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity(
                this.getClass().getName());
    }


    /**
     * 权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Codes 1 to 5 match type + 1 from startJurisdiction(int, ...), and index 1 holds the
        // feature permission because index 0 is MOUNT_UNMOUNT_FILESYSTEMS. A grant runs the stored
        // callback, and cases 3 to 5 also run initDB first. A refusal shows the settings dialog.
        switch (requestCode) {
            case 1://拍照
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("相机权限未授权会影响您使用,您可在系统设置中开启");
                }
                break;
            case 2://定位
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("定位权限未授权会影响您使用,您可在系统设置中开启");
                }
                break;
            case 3://sdk写入
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("本地存储权限未授权会影响您使用,您可在系统设置中开启");
                }
                break;
            // For contacts, only READ_CONTACTS at index 1 is checked; the WRITE_CONTACTS answer at
            // index 2 is not read.
            case 4://通讯录
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("通讯录权限未授权会影响您使用,您可在系统设置中开启");
                }
                break;

            case 5://录音
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    application.initDB();
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    initReturnBack("语音权限未授权会影响您使用,您可在系统设置中开启");
                }
                break;
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                boolean flags = true;
                if (grantResults.length > 0
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                }
                // Starts at 1 to skip MOUNT_UNMOUNT_FILESYSTEMS. Any single refusal makes flags
                // false, and each granted entry is still checked.
                for (int i = 1; i < grantResults.length; i++) {
                    int grant = grantResults[i];
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        flags = false;
                    } else {
                        // initDB runs here once storage write is granted, even when other
                        // permissions in the same answer were refused.
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            application.initDB();
                        }
                    }
                }
                if (flags) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                } else {
                    // The left button on this dialog still runs the callback, as initReturnBack
                    // checks for this exact text.
                    initReturnBack("您未允许问宠医获取手机状态权限，您可在系统设置中开启");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Read by the dialog's button handlers at click time, after initReturnBack has assigned it.
     */
    private Dialog dialogVersion;

    /**
     * Builds a two-button dialog with the given message: "not now" on the left and "go to
     * settings" on the right.
     */
    private void initReturnBack(String title) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
                // Only the combined-request message continues to the callback when the user
                // declines. Per-feature refusals end here without calling it.
                if (title.equals("您未允许问宠医获取手机状态权限，您可在系统设置中开启")) {
                    if (tionBack != null) {
                        tionBack.completeback(null);
                    }
                }
            }

            @Override
            public void RightBtnClick(View v, String string) {
                // Opens this app's details page in system settings through a package: URI; the
                // dialog itself stays open.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
                intent.setData(uri);
                startActivity(intent);

            }
        };
        dialogInfo.setTitle(title);
        dialogInfo.setLeftBtnText("暂不");
        dialogInfo.setRightBtnText("去设置");
        // The false flag is passed through to CustomDialog.TwoBtnStringDialog1.
        dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo, false);
        dialogVersion.show();
    }

}
