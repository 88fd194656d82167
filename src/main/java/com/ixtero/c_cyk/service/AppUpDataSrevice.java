/*
 * Checks for a newer app version once per service instance. On the first start it sends the
 * installed versionName through DataRequestSynchronization.inversion and parses the result into
 * AppVersion objects. When the result code and the forced flag allow it, it opens
 * UpdataDialogActivity, but only while ActivityTaskManager reports at least one activity.
 * onCompleteData applies the same decision to results of API 100056 delivered through the
 * SNRequestDataListener interface, then stops the service.
 */
package com.ixtero.c_cyk.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.UpdataDialogActivity;
import com.ixtero.c_cyk.Util.ActivityTaskManager;
import com.ixtero.c_cyk.model.AppVersion;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.SNRequestDataListener;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.List;

/**
 * 异步获取版本号网络请求
 */
public class AppUpDataSrevice extends Service implements  SNRequestDataListener{

    /**
     * 版本信息实体对象和防止重复请求的标志
     */
    private AppVersion appVersion;
    /**
     * Set on the first onStart and never reset here, so later start commands to the same instance
     * send no request.
     */
    private boolean isRun = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "appUpdataServie "  + " onCreate...");

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("Service", "appUpdataServie "  + " onStart...");

        if (isRun == false){
            isRun = true;

            PackageManager manager = getPackageManager();
            try {
                // Reads the manifest versionName of this package; if the lookup throws
                // NameNotFoundException, it is logged and no request is sent.
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                String version = info.versionName;
                new DataRequestSynchronization(new Handler(),this).inversion(version,new DataRequestSynchronization.RequestDataCallBack(){

                    @Override
                    public void completeback(Base base, Exception e) {
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                            List<AppVersion> temp = null;
                            // The result is cast to List and null-checked, then turned into a
                            // string and parsed as a JSON array of AppVersion; only the first
                            // element is used.
                            if (((List)base.getResult()) != null){
                                temp = JSON.parseArray(base.getResult().toString(),AppVersion.class);
                                if (base.getCode().equals("version")) {
                                    appVersion = temp.get(0);
                                    Intent intent = new Intent(getBaseContext(),
                                            UpdataDialogActivity.class);
                                    // 有界面存在时才弹出更新提示
                                    Object obj = ActivityTaskManager.getInstance().isEmpty();
                                    // isEmpty() is boxed into an Object, so equals(true) compares
                                    // it with Boolean.TRUE; the dialog opens only when that is
                                    // false.
                                    if (!obj.equals(true)){
                                        // "0" starts the dialog with type=false, "1" with
                                        // type=true; "2" and any other value start nothing.
                                        if (appVersion.getForced().equals("0")){
                                            intent.putExtra("type", false);
                                            // NEW_TASK is required because the activity is started
                                            // from the Application context, not from an Activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplication().startActivity(intent);
                                        }else if (appVersion.getForced().equals("1")){
                                            intent.putExtra("type", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplication().startActivity(intent);
                                        }else if (appVersion.getForced().equals("2")){
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompleteData(List<Object> data, Base base, int whichAPI) {
        // Whatever whichAPI is, the service stops itself after this switch.
        switch (whichAPI) {
            case 100056:	//检测是否需要更新版本
                if (base.getCode().equals("version")){
                    Object obj;
                    // Assumes data has at least one element and that its first element is an
                    // AppVersion.
                    appVersion = (AppVersion) data.get(0);
                    Intent intent = new Intent(getBaseContext(),
                            UpdataDialogActivity.class);
                    // This value is overwritten at once by the isEmpty() result below.
                    obj = data.get(0);
                    // 有界面存在时才弹出更新提示
                    obj = ActivityTaskManager.getInstance().isEmpty();
                    if (!obj.equals(true)){
                        if (appVersion.getForced().equals("0")){
                            intent.putExtra("type", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(intent);
                        }else if (appVersion.getForced().equals("1")){
                            intent.putExtra("type", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(intent);
                        }else if (appVersion.getForced().equals("2")){

                        }
                    }
                }
                break;

        }
        //服务销毁
        stopSelf();
    }

    @Override
    public void onError(Exception error, int whichAPI) {

    }

    @Override
    public void onComplete(Object data, Base base, int whichAPI) {

    }
}
