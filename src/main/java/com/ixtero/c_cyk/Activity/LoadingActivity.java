/*
 * Splash screen that hides the status bar, shows a full-screen image and decides where to go next.
 * On the first launch it stores a flag and opens GuideActivity. On later launches it calls
 * startJurisdiction; when that reports completion, a background thread waits 350 ms and posts
 * loadMsg to loadHander, which opens MainActivity on the main thread and finishes this screen.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.BitmapHelper;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class LoadingActivity extends BActivity {

	private String version;
	private static final int STATE_URL = 0;
	private static final int STATE_URL_TWO = 1;
	private Handler handler;
	private PackageInfo info;
	private PackageManager manager;
	private ImageView imageView;
	private List advs = new ArrayList<>();
	private TextView skip;
	private int state = STATE_URL;
	private boolean isClickable = true;
	private static final int loadMsg = 1111;
	private static final int loginMsg = 2222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_layout);
		View decorView = getWindow().getDecorView();
		// Hide status bar
		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);

		init();
		initData();
	}

	private void loading(final int time) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sleeps off the main thread; an interrupt cuts the wait short, but the
					// message is still sent.
					Thread.sleep(time);

				} catch (InterruptedException e) {
					e.printStackTrace();

				}
				Message message = new Message();
				message.what = loadMsg;
				Bundle bundle = new Bundle();
				message.setData(bundle);

				loadHander.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Built with no Looper argument while the activity is being constructed, so it handles
	 * messages on the main thread even though loading posts from a worker thread.
	 */
	private Handler loadHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case loadMsg:
				goActivity(MainActivity.class);
				// Drops any further queued loadMsg, so a second post cannot open MainActivity
				// again.
				loadHander.removeMessages(loadMsg);
				finish();
				break;
			case loginMsg:
				goActivity(MainActivity.class);

				finish();
				break;

			}
		};
	};

	private void init() {

		imageView = (ImageView) findViewById(R.id.loading_img);
		imageView.setImageBitmap(BitmapHelper.readBitMap(LoadingActivity.this,
				R.mipmap.guide));
		skip = (TextView) findViewById(R.id.skip_tv);

		// 获取软件版本号
		manager = getPackageManager();
		// A NameNotFoundException leaves version null and only shows a toast.
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			showToast("获取版本号失败");
		}
	}

	private void initData() {

		// The "isFrist" flag defaults to true, so a fresh install takes the guide branch.
		SharedPreferences spf = getSharedPreferences("FristLogin", 0);
		SharedPreferences.Editor editor = spf.edit();
		boolean isFrist = spf.getBoolean("isFrist", true);
		if (isFrist) {
			editor.putBoolean("isFrist", false);
			// commit writes synchronously, so the flag is stored before this screen finishes.
			editor.commit();
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		} else {
			if (application.getLoginUserInfo() != null){

			}

			// The callback's result is ignored; any completion starts the 350 ms delay.
			startJurisdiction(new DataRequestSynchronization.JurisdictionBack() {

				@Override
				public void completeback(Object result) {
					loading(350);
				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the image's bitmap reference when the screen is destroyed.
		imageView.setImageBitmap(null);
	}

}
