/*
 * Acts as the settings screen: it routes row clicks to text pages, feedback, cache clearing, the
 * update check and logout. On construction it shows the app version and starts a background thread
 * that totals the image cache size. A Handler then writes that total into the view on the
 * Handler's thread. Clearing asks for confirmation first, then wipes the "bofangjilv" preferences
 * and the chosen directories, and recounts the sizes afterwards. Toasts, the loading dialog and
 * logout cast the context to SettingActivity, so the view must be hosted by one.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.FeedBackActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.SettingActivity;
import com.ixtero.c_cyk.Activity.ShowTextActivity;
import com.ixtero.c_cyk.Activity.UpdataDialogActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.AppVersion;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SettingHeaderView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private YTBApplication application;
	private Dialog dialogVersion;
	private String tv_img_size;
 	private String tv_pdf_size;
	protected Dialog loadingDialog;
	private ImageView erweima;
	private int viewType;

	/**
	 * Only calls the superclass. The layout, listeners and cache size are set up only by the
	 * two-argument constructor.
	 */
	public SettingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
	}
	public SettingHeaderView(Context context, YTBApplication application) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_setting, this);
		this.context = context;
		this.application = application;
		initView();
		initData();
	}

	private void initView() {
		loadingDialog = CustomDialog.LineDialog(context);
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
		findViewById(R.id.layout_3).setOnClickListener(this);
		findViewById(R.id.layout_4).setOnClickListener(this);
		findViewById(R.id.layout_5).setOnClickListener(this);
		findViewById(R.id.layout_6).setOnClickListener(this);
		findViewById(R.id.layout_7).setOnClickListener(this);
		findViewById(R.id.layout_8).setOnClickListener(this);
		findViewById(R.id.layout_9).setOnClickListener(this);
		findViewById(R.id.layout_10).setOnClickListener(this);
		findViewById(R.id.setting_exit).setOnClickListener(this);
		// The exit button shows only for a logged-in user whose invitation code is not empty. A
		// missing user or an empty code hides it.
		if(application.getLoginUserInfo()!=null){
			if(!application.getLoginUserInfo().getC_invitation_code().equals("")){
				findViewById(R.id.setting_exit).setVisibility(VISIBLE);
			}else{
				findViewById(R.id.setting_exit).setVisibility(GONE);
			}
		}else{
			findViewById(R.id.setting_exit).setVisibility(GONE);
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			((TextView) findViewById(R.id.tv_version_name_setting)).setText("当前版本：V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setCacheSize();




	}
	public void initData() {

	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public void onClick(View v) {
		// layout_6 and layout_7 get listeners in initView but have no case here, so their clicks
		// reach default and do nothing.
		Intent intent = null;
		switch (v.getId()) {
		// The text rows differ only in the "type" extra passed to ShowTextActivity: "6", "5", "4"
		// and "3" for layout_1, layout_2, layout_3 and layout_5.
		case R.id.layout_1:
			intent = new Intent(context, ShowTextActivity.class);
			intent.putExtra("type", "6");
			context.startActivity(intent);
			break;
		case R.id.layout_2:
			intent = new Intent(context, ShowTextActivity.class);
			intent.putExtra("type", "5");
			context.startActivity(intent);
			break;
		case R.id.layout_3:
			intent = new Intent(context, ShowTextActivity.class);
			intent.putExtra("type", "4");
			context.startActivity(intent);
			break;
		case R.id.layout_4:
			// Feedback opens only from the login callback, so the user is logged in before
			// FeedBackActivity starts.
			LoginAndRegisterActiviay.isLogin(context, new LoginAndRegisterActiviay.IsLoginBack() {
				
				public void loginBack(LoginUserInfo loginUserInfo) {
					Intent intent = new Intent(context,FeedBackActivity.class);
					context.startActivity(intent);
					
				}
			});
			
			break;
		case R.id.layout_5:
			intent = new Intent(context, ShowTextActivity.class);
			intent.putExtra("type", "3");
			context.startActivity(intent);
			break;
		case R.id.layout_8:
			initClearPicture(1);
			break;
		case R.id.layout_9:
            initClearPicture(2);
			break;
		case R.id. layout_10:
			appUpData();
			break;
		case R.id. setting_exit:
			// Login info is cleared before the "登出" event is posted, so subscribers already see
			// the logged-out state.
			application.setLoginUserInfo(null);
			application.layoutGotye();
			((SettingActivity)context).finish();
			EventBus.getDefault().post("登出");
			break;
		default:
			break;
		}
	}
	Thread thread;
	/**
	 * Holds the sum of both image directories' sizes, written by the worker thread and read by
	 * mHandler.
	 */
	private double imgSize=0;
	/**
	 * 开启子线程获取缓存图片总大小
	 */
	private void setCacheSize() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				tv_img_size = Tool.getFileOrFilesSize(Config.CACHE_IMG_PATH, 3) + "M";
				// The size is read again for the numeric sum. imgSize then adds the
				// QFDownloadImage root, for example 12.5 + 3.7 = 16.2.
				imgSize=Tool.getFileOrFilesSize(Config.CACHE_IMG_PATH, 3);
				
				imgSize = imgSize+Tool.getFileOrFilesSize(QFDownloadImage.ROOT_PATH, 3);
				Message message = new Message();
				message.what = 1;
				// Handing the result to mHandler moves the TextView updates off the worker thread.
				mHandler.sendMessage(message);
			}
		};
		thread = new Thread(runnable);
		thread.start();
	}
	/**
	 * 异步刷新当前缓存图片大小
	 */
    @SuppressLint("SetTextI18n")
	Handler mHandler = new Handler() {
		// The cast truncates, so a total of 16.2 is shown as "16M". The message content is not
		// checked.
		public void handleMessage(Message msg) {
			((TextView) findViewById(R.id.tv_img_size_setting)).setText((int) imgSize + "M");
			((TextView) findViewById(R.id.tv_pdf_size_setting)).setText(tv_pdf_size);
		}
	};
    /**
     * 展示清理确认对话框
     * type 1:图片
     * type 2:PDF
     */
    private void initClearPicture(final int type){
    	
    	// The bofangjilv preferences are cleared only when the user confirms either dialog.
    	// Any earlier dialog is dismissed first because dialogVersion is overwritten below.
    	if (dialogVersion != null && dialogVersion.isShowing())
    		dialogVersion.dismiss();
    	// The right button does the work in order: close the dialog, clear preferences, show the
    	// loading dialog, delete, then dismiss it. The deletion runs on the clicking thread
    	// between show and dismiss.
    	DialogStringInfo info = new DialogStringInfo() {
    		public void LeftBtnClick(View v) {
    			dialogVersion.dismiss();
    		}
    		public void RightBtnClick(View v,String currentVersion) {
    			dialogVersion.dismiss();
    			clearSharePreferences("bofangjilv");
    			loadingDialog.show();
    			if(type == 1){
    				deleteAllFiles(Config.CACHE_IMG_PATH);
    				deleteAllFiles(QFDownloadImage.ROOT_PATH);
    			}else{
    				// Any type other than 1 deletes this fixed files directory instead of the two
    				// image caches.
    				deleteAllFiles("/data/data/com.janlent.ytb/files");
    			}
    			loadingDialog.dismiss();
    		}
    	};
    	info.setTitle("是否清理");
    	if(type == 1){
    		info.setContent("请确认是否清理缓存图片");
    	}else{
    		info.setContent("请确认是否清理缓存PDF");
    	}
    	dialogVersion = CustomDialog.TwoBtnStringDialog1(context, info, false);
    	dialogVersion.show();
    	
    }
    /**
     * 删除目录下所有文件，目录不存在时创建该目录
     */
    private void deleteAllFiles(String  str) {
    	// Only the directory's contents are removed, and the root itself is kept. A missing
    	// directory is created instead, and the toast still reports completion.
    	File root = new File(str);
		if(!root.exists()) {
			root.mkdirs();
			((SettingActivity)context).showToast("清理完成");
		}else{
			deletFiles(root);
			((SettingActivity)context).closeLoadingDialog();
			((SettingActivity)context).showToast("清理完成");
			// After a deletion the cache size is computed again and redisplayed. For type 1 this
			// runs once per directory, so two toasts and two recounts occur.
			setCacheSize();
		}
    }
    private void deletFiles(File root){
    	// listFiles returns null for a non-directory or on an I/O error, in which case nothing is
    	// deleted.
    	File files[] = root.listFiles();
		if (files != null)
		{
			for (File f : files)
			{ // 判断是否为文件夹
				if (f.isDirectory())
				{
					// Children are removed first because File.delete fails on a directory that is
					// not empty.
					deletFiles(f);
					if (f.exists())
					{ // 判断是否存在
						f.delete();
					}
				}
				else
				{
					if (f.exists())
					{
						f.delete();
					}
				}
			}
		}
    }
	private void appUpData() {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String version = pi.versionName;
			DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(), context);
			// The installed versionName is sent, and the reply code "version" means an update
			// record came back.
			requestSynchronization.inversion(version, new DataRequestSynchronization.RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception error) {
					if (base.getCode().equals("version")) {
						AppVersion appversion = JSON.parseObject(base.getResult().toString(), AppVersion.class);
						Intent intentupdate = new Intent(context, UpdataDialogActivity.class);
						// A forced value of "0" opens the update screen as optional (type false).
						// Any other value opens it as forced (type true).
						if (appversion.getForced().equals("0")) {
							intentupdate.putExtra("type", false);
						} else {
							intentupdate.putExtra("type", true);
						}
						// The flag lets the update activity start from a context that may not be
						// an Activity.
						intentupdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intentupdate);
					} else {
						((SettingActivity) context).showToast("已是最新版本");
	                     }
              	 	  }
				});
				
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("CommitPrefEdits")
	public void clearSharePreferences(String filesName){
		// Names rejected by StringUtil.checkNull are skipped. Otherwise every key in that file is
		// removed, and apply() writes to disk in the background while updating the in-memory copy
		// at once.
		if(!StringUtil.checkNull(filesName)){
			SharedPreferences sp = context.getSharedPreferences(filesName, Context.MODE_PRIVATE);  
	    	SharedPreferences.Editor editor = sp.edit();  
	        editor.clear().apply();
		}
	}

}
