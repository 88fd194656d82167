/*
 * Plays a live RTMP stream for the LiveRoom passed in the "room" intent extra inside an
 * AliyunPlayerView, with a chat fragment and a web fragment in a two-page pager below it. The
 * stream address carries an auth_key built from the current second, the room id and the "auth_key"
 * extra, and it is rebuilt each time the viewer picks another quality. Full-screen mode is tracked
 * by isPro and reached by requesting landscape; the back view, the back key and configuration
 * changes restore or reapply the layout. Player pause, resume and release follow the activity
 * lifecycle.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.CommonWebFragement;
import com.ixtero.c_cyk.message.RoomChatFragement;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.model.LiveRoom;
import com.ixtero.c_cyk.views.AliyunPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 *
 */
@SuppressLint("NewApi")
public class LiveActivity extends BaseFragmentActivity implements
		commonSelectBtn.btnListener, View.OnClickListener {

	private List<Object> fragmentList;

	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Suffix added after the room id only when the quality is switched; the first stream started
	 * in init has no suffix, and a label outside HD, SD, LD and FD keeps the previous value.
	 */
	private String bofanghuazi = "_ld";
	private DisplayMetrics dm;
	/**
	 * Quality labels handed to the player view by setMediaInfo once the first stream is prepared;
	 * the same labels pick a suffix in onDangQianDefinition2.
	 */
	private List<String> list = new ArrayList<>();
	/**
	 * True while in the landscape full-screen mode entered from the live_all button.
	 */
	private boolean isPro = false;// 是否全屏
	private Dialog dialogVersion;
	private static final int nextshow = 1112;
	private LiveRoom liveRoom;
	private String youxiaotime;
	private String key;
	private ViewPager viewPager;
	private RelativeLayout topRL;
	private commonSelectBtn selectBtn;
	private int curPage = 0;
	private LinearLayout selectLL;
	private AliyunVodPlayer aliyunVodPlayer;
	private AliyunPlayerView livelayout;
	private ImageView allTV;
	private Button qiehuan;
	public LiveRoom getLiveRoom() {
		return liveRoom;
	}

	public void setLiveRoom(LiveRoom liveRoom) {
		this.liveRoom = liveRoom;
	}

	private LinearLayout live_main_layout;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		// Keeps the screen on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setWindowStatusBarColor(LiveActivity.this);

		// init reads getRoomId() from this object at once, so the extra must be present.
		liveRoom = (LiveRoom) getIntent().getSerializableExtra("room");
		init();

	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			logInfoDefaultTag("onConfigurationChanged:横屏");
			initCross();
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			logInfoDefaultTag("onConfigurationChanged:竖屏");
			initVertical();
		}
	}

	/**
	 * 横竖屏切换为横屏
	 */
	private void initCross() {
		// In landscape the player fills its parent and the status bar is hidden.
		livelayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 隐藏状态栏
		live_main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * 横竖屏切换为竖屏
	 */
	private void initVertical() {
		// Back in portrait the player returns to full width at 16:9 height, e.g. a width of 1080
		// gives 1080 * 9 / 16 = 607 after integer division.
		livelayout.setLayoutParams(new RelativeLayout.LayoutParams(
				Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));

		live_main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	private void init() {
		// These four labels must match the cases of the switch in onDangQianDefinition2.
		list.add("HD");
		list.add("SD");
		list.add("LD");
		list.add("FD");
		live_main_layout = (LinearLayout) findViewById(R.id.live_main_layout);
		key = getIntent().getStringExtra("auth_key");
		youxiaotime = getIntent().getStringExtra("youxiaotime");

		qiehuan = (Button) findViewById(R.id.qiehuan);
		livelayout = (AliyunPlayerView) findViewById(R.id.live_container);
		// Starts at the same portrait 16:9 size that initVertical restores.
		livelayout.setLayoutParams(new RelativeLayout.LayoutParams(
				Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
		
		topRL = (RelativeLayout) findViewById(R.id.live_top);
		selectLL = (LinearLayout) findViewById(R.id.live_ll);
		viewPager = (ViewPager) findViewById(R.id.live_vp);
		findViewById(R.id.live_back).setOnClickListener(this);
		allTV = (ImageView) findViewById(R.id.live_all);
		allTV.setOnClickListener(this);
		qiehuan.setOnClickListener(this);
		selectBtn = new commonSelectBtn(this);
		selectBtn.setDate(CommonModel.getLiveList(), this);
		// Marks button 1 before the pager shows page 0.
		selectBtn.setOnclick(curPage + 1);
		selectLL.addView(selectBtn.getView());

		fragmentList = new ArrayList<>();

		RoomChatFragement oneFragment = new RoomChatFragement();

		CommonWebFragement twoFragement = new CommonWebFragement();

		Bundle bundle = new Bundle();

		// The web page address adds the room id as No and the logged-in user's invitation code as
		// UserNo to Config.GET_ADVITES_APP; the user info is dereferenced, so a logged-in user is
		// required here.
		bundle.putString("url",Config.GET_ADVITES_APP+"No="+ liveRoom.getRoomId()+"&UserNo="+
				application.getLoginUserInfo().getC_invitation_code());
		logInfoDefaultTag("LiveActivity  liveRoom.getRoomId() = " + liveRoom.getRoomId());
		twoFragement.setArguments(bundle);

		fragmentList.add(oneFragment);
		fragmentList.add(twoFragement);

		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(curPage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Seconds since the epoch; the same value goes into both the signed string and the
		// auth_key query, so the two match.
		long time =System.currentTimeMillis() / 1000;
		// Tapping the player toggles the top bar between visible and gone.
		livelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topRL.getVisibility()==View.GONE) {
					topRL.setVisibility(View.VISIBLE);
				}else {
					topRL.setVisibility(View.GONE);
				}
			}
		});

		//播放准备完成后监听
		livelayout.aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
			//播放准备完成时触发
			@Override
			public void onPrepared() {
				//  准备完成后开始播放
				livelayout.aliyunVodPlayer.start();
				livelayout.setMediaInfo(list,"");
				MyLog.i("startToPlay","livelayout.aliyunVodPlayer.start();");
			}
		});
		
		
		
		// The signed string is "/liveapp/" + room id + "-" + time + "-0-0-" + key; e.g. room 42 at
		// time 1000 signs "/liveapp/42-1000-0-0-" + key, and the URL carries auth_key=1000-0-0-
		// followed by the digest.
		String path = StringUtil.md5String("/liveapp/"+liveRoom.getRoomId()+"-"+time+"-0-0-"+key);
		Log.i("startToPlay", "path = "+"rtmp://live.example/liveapp/"+liveRoom.getRoomId()+"?auth_key="+time+"-0-0-"+path);
		livelayout.livePlay("rtmp://live.example/liveapp/"+liveRoom.getRoomId()+"?auth_key="+time+"-0-0-"+path);

		livelayout.setSwitchVideoDefinitionCallbackImpl(new AliyunPlayerView.SwitchVideoDefinitionCallbackImpl() {
			@Override
			public void onDangQianDefinition(String dangqiandefinition) {
				// Shows the current quality label on the qiehuan button.
				qiehuan.setText(dangqiandefinition);
			}

			@Override
			public void onDangQianDefinition2(String dangqiandefinition) {
				// Registered anew on every switch, each time replacing the earlier error and
				// prepared listeners; a failed switch hides the progress bar and shows a toast.
				livelayout.aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
					@Override
					public void onError(int i, int i1, String s) {
						livelayout.progressbar.setVisibility(View.GONE);
						showToast("切换失败！");

					}
				});
				livelayout.aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
					//播放准备完成时触发
					@Override
					public void onPrepared() {

						//  准备完成后开始播放
						livelayout.aliyunVodPlayer.start();
						livelayout.progressbar.setVisibility(View.GONE);
						MyLog.i("startToPlay", "livelayout.aliyunVodPlayer.start();");
					}
				});
				// Maps the chosen label to a stream suffix, e.g. "SD" gives "_hd" and "FD" gives
				// "_ld".
				switch(dangqiandefinition) {
					case "HD":
						bofanghuazi = "_ud";
						break;
					case "SD":
						bofanghuazi = "_hd";
						break;
					case "LD":
						bofanghuazi = "_sd";
						break;
					case "FD":
						bofanghuazi = "_ld";
						break;
				}
				// Each switch takes a fresh timestamp, so room 42 switched to "SD" at time 1000
				// signs "/liveapp/42_hd-1000-0-0-" + key and plays the stream named 42_hd.
				long time =System.currentTimeMillis() / 1000;
				String path = StringUtil.md5String("/liveapp/"+liveRoom.getRoomId()+bofanghuazi+"-"+time+"-0-0-"+key);
				MyLog.i("startToPlay","path = "+"rtmp://live.example/liveapp/"+liveRoom.getRoomId()+bofanghuazi+"?auth_key="+time+"-0-0-"+path);
				livelayout.livePlay("rtmp://live.example/liveapp/"+liveRoom.getRoomId()+bofanghuazi+"?auth_key="+time+"-0-0-"+path);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (livelayout!=null) {
			// Resumes the player that onPause paused.
			livelayout.aliyunVodPlayer.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (livelayout!=null) {
			livelayout.aliyunVodPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (livelayout!=null) {
			// Releases the player before the base class tears down the activity.
			livelayout.aliyunVodPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.live_back:
				// In portrait the back view leaves the screen; in full-screen it undoes live_all
				// instead: enlarge icon, portrait orientation, pager and status bar shown again.
				if (!isPro) {
					onBackKey();
				}else{
					isPro = !isPro;
					allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(),
							R.mipmap.live_amplification));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					viewPager.setVisibility(View.VISIBLE);
					live_main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
			case R.id.qiehuan:
				// Hides the top bar and toggles the quality list qiehuangaobiao.
				topRL.setVisibility(View.GONE);
				if (livelayout.qiehuangaobiao.getVisibility() == View.VISIBLE) {
					livelayout.qiehuangaobiao.setVisibility(View.GONE);
				}else{
					livelayout.qiehuangaobiao.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.live_all:
				// Flips full-screen mode: entering hides the pager, swaps to the narrow icon,
				// requests landscape and hides the status bar, and leaving reverses each step.
				isPro = !isPro;
				if (isPro) {
					viewPager.setVisibility(View.GONE);
					allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(),
							R.mipmap.live_narrow));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					live_main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

				}else{
					allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.live_amplification));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					viewPager.setVisibility(View.VISIBLE);
					live_main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
		}
	}
	@Override
	protected void onBackKey() {
		// Leaves the screen through initReturnBack, the same path the back key takes in portrait.
		initReturnBack();
	}

	private void initReturnBack() {
		finishAnim();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isType = true;
		// 4 is KeyEvent.KEYCODE_BACK; the key is consumed by returning true, and in landscape it
		// only returns to portrait without leaving. All other keys go to the base class.
		if (keyCode == 4) {
			Configuration mConfiguration = this.getResources()
					.getConfiguration(); // 获取设置的配置信息
			int ori = mConfiguration.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				logInfoDefaultTag("onConfigurationChanged:横屏");
				isPro = false;
				allTV.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.mipmap.live_amplification));
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				viewPager.setVisibility(View.VISIBLE);
			} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
				logInfoDefaultTag("onConfigurationChanged:竖屏");
				initReturnBack();

			}
		} else {
			isType = super.onKeyDown(keyCode, event);
		}
		return isType;

	}

	@Override
	public void btnOnclick(int no) {

		// Button numbers start at 1, so button 2 shows page 1; a tap on the current page does
		// nothing.
		if (curPage != no - 1) {
			curPage = no - 1;
			viewPager.setCurrentItem(no - 1);
			if (fragmentList.size() > 0) {
			}
		}
	}

	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}


	public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// A swipe to page 1 lights button 2; curPage itself changes only in btnOnclick.
			selectBtn.setOnclick(arg0 + 1);

		}

	}

	/**
	 * Serves the two fragments from the list; every entry must be a Fragment because getItem casts
	 * it.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		List<Object> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return (Fragment) list.get(arg0);
		}
	}

	@SuppressLint("NewApi")
	public static void setWindowStatusBarColor(Activity activity) {
		try {
			// setStatusBarColor exists from API 21, so older devices keep their default colour;
			// any exception is only printed.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(activity.getResources().getColor(R.color.black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
