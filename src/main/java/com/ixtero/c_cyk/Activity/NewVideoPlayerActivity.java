/*
 * Plays one course video behind an access check, with a comment tab and a synopsis tab below the
 * player. The load runs as a chain of callbacks. For types other than "15", getbofangurl first
 * resolves the item number. getXiangQingInfo then fills info, init builds the views, isBuy checks
 * access, and geturl fetches the lead-in clip and main video addresses. The first player plays the
 * lead-in clip if there is one, and getPingZheng then has the second player play the main video.
 * The shared fields info, goumaizhuangtai, uri, playTime and the two playback flags carry state
 * between these callbacks, so info must be set before init, initPop, isBuy or purchase run.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogAction;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.VideoSynopsisFragment;
import com.ixtero.c_cyk.fragment.VideoWebListFragment;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.RequestDataCallBack;
import com.ixtero.c_cyk.views.MediaController;
import com.ixtero.c_cyk.views.NewSuperVideoPlayer;
import com.ixtero.c_cyk.views.ReplyPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixtero.c_cyk.net.api.DataRequestSynchronization.SUCCESS;

/**
 *
 * 视频播放
 */
public class NewVideoPlayerActivity extends BaseFragmentActivity implements
		commonSelectBtn.btnListener, View.OnClickListener {
	/**
	 * Request code that onActivityResult still processes even when the result is not OK or carries
	 * no data; it then falls through to the default branch.
	 */
	private static final int RESULT_IMAGE_CARAME = 4117;
	private WebConfigure webConfigure;
	/**
	 * Plays the lead-in clip from the "vurl" field when geturl finds one; the second player plays
	 * the main video after getPingZheng. Both players share mVideoPlayCallback, and
	 * screen-orientation changes are applied to both.
	 */
	private NewSuperVideoPlayer mSuperVideoPlayer;// 云视频播放器
	private NewSuperVideoPlayer mSuperVideoPlayer_new;// 云视频播放器
	public RelativeLayout topRL;
	private ImageView allTV;
	private Button buybutton;
	private ImageView share;
	private LinearLayout shuoyishuo;
	private TextView biaoti_text;
	private LinearLayout selectLL;
	private ImageView goumaixilie;
	private ViewPager viewPager;
	private commonSelectBtn selectBtn;
	/**
	 * Holds the tab pages in a fixed order: index 0 is the VideoWebListFragment and index 1 is the
	 * VideoSynopsisFragment. showpinlun, deleteReply and the refresh in getXiangQingInfo cast by
	 * that index.
	 */
	private List<Object> fragmentList;
	private int curPage = 0;
	/**
	 * Access state set by isBuy: -1 until the check answers, 1 when the video may be played and
	 * commented on, and 0 when it must be bought first. The comment actions do nothing while it is
	 * still -1.
	 */
	private int goumaizhuangtai=-1;
	private String detailType;
	private ReplyPopWindow popSetAvatar;
	// 判断全屏 显示图片
	private boolean isPro = true;
	/**
	 * Stays true until the main video reaches its end; onPause then saves position 0 instead of
	 * the player's current time.
	 */
	private boolean isbofangjieshu = true;
	private Dialog dialogVersion;
	/**
	 * Resume position in the main player. onPause captures it, onStop stores it under the video
	 * address, and onResume restarts both players from it.
	 */
	private int playTime = 0;
	private String no;
	private String userNo;
	/**
	 * False while the first player shows the lead-in clip and true once getPingZheng has loaded
	 * the main video. onPlayFinish uses it to tell which player finished, and onStop only saves a
	 * position when it is true.
	 */
	public boolean isbofangguanggao = false;
	private String uri;
	private String guanggaouri;
	private String videoNo;
	/**
	 * Map parsed with fastjson from the "Demandxq" text of the geturl response; its "vurl" entry
	 * supplies guanggaouri.
	 */
	private Map guanggaomap;
	private DisplayMetrics dm;
	private LinearLayout main_layout;
	/**
	 * True while the screen is landscape. onClick, qiehuanpingmu, onPlayFinish and the two layout
	 * methods read and flip it.
	 */
	public boolean ishengshuping = false;
	private String xilieNo;
	/**
	 * Layout-shrink threshold for detecting the soft keyboard; init sets it to one third of
	 * Config.SCREEN_HEIGHT.
	 */
	private int keyHeight;// 弹出软键盘高度
	/**
	 * Point balance from getUserIntegral; stays 0 until that request returns a non-empty "sum", so
	 * purchase can refuse a points price that arrives too early.
	 */
	private int userIntegral = 0;
    private String mAuthinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is shown, so long playback is not
		// interrupted by the screen timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		addContentView(initBarnew(R.layout.activity_video_player), params);
		mSuperVideoPlayer = (NewSuperVideoPlayer) findViewById(R.id.live_container);
		mSuperVideoPlayer_new = (NewSuperVideoPlayer) findViewById(R.id.live_container_new);
		biaoti_text = (TextView) findViewById(R.id.biaoti_text);
		topRL = (RelativeLayout) findViewById(R.id.live_top);
		topRL.setVisibility(View.GONE);
		// A guest has no login info, so an empty userNo is sent to the access, balance and address
		// requests; request 1111 in onActivityResult re-reads it.
		if (super.application.getLoginUserInfo() == null) {
			userNo = "";
		} else {
			userNo = super.application.getLoginUserInfo()
					.getC_invitation_code();
		}
		// Sizes both players to full width with 16:9 height using integer division. For example, a
		// 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels.
		mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
				 Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
		mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
				 Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9 / 16));
		this.webConfigure = (WebConfigure) getIntent().getSerializableExtra(
				"webConfigure");
		// Type and number are turned into strings by appending "", so a null getter result becomes
		// "null" instead of throwing.
		detailType = webConfigure.getType() + "";
		no = webConfigure.getNo() + "";
		xilieNo= webConfigure.getNo() + "";
		// Type "15" already carries the course number. Other types first ask getdeamonlive for the
		// number that the detail request needs.
		if (!detailType.equals("15")) {
			getbofangurl();
		} else {
			getXiangQingInfo(true);
		}
		getUserIntegral();
	}

	/**
	 * Course details merged in getXiangQingInfo; every later info.get call in this class relies on
	 * it being non-null.
	 */
	private HashMap info;

	/**
	 * Copies the new screen size into the player fields dangqianpingkuang and isvideogaodu.
	 * Landscape uses full height by full width, portrait uses full width by 16:9 height, and the
	 * matching layout method is applied afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration mConfiguration = this.getResources()
				.getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			if(mSuperVideoPlayer!=null){
				mSuperVideoPlayer.dangqianpingkuang=Config.SCREEN_HEIGHT;
				mSuperVideoPlayer.isvideogaodu=Config.SCREEN_WIDTH;
				mSuperVideoPlayer_new.dangqianpingkuang=Config.SCREEN_HEIGHT;
				mSuperVideoPlayer_new.isvideogaodu=Config.SCREEN_WIDTH;
		    }
			initCross();
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			if(mSuperVideoPlayer!=null){
				mSuperVideoPlayer.dangqianpingkuang=Config.SCREEN_WIDTH;
				mSuperVideoPlayer.isvideogaodu= Config.SCREEN_WIDTH * 9 / 16;
				 mSuperVideoPlayer_new.dangqianpingkuang=Config.SCREEN_WIDTH;
				 mSuperVideoPlayer_new.isvideogaodu= Config.SCREEN_WIDTH * 9 / 16;
		     }
			ii("onConfigurationChanged:竖屏");
			initVertical();
		}
	}

	/**
	 * Loads course details into info. The server returns a shop item map and an online-class map;
	 * full_cut, discount_rate, backup6 and the class "No" (stored as "parentno") are copied from
	 * the second into the first. The whole map is then copied into a new HashMap. With isinit true
	 * the screen is built by init; otherwise the existing pop-up, both tab pages and the access
	 * check are refreshed.
	 */
	private void getXiangQingInfo(final boolean isinit) {
		//根据no查询该课程的相关信息
		try{
			loadingDialog.show();
		}catch (Exception e){

		}
		serviceApi.getsingleclassliv(no,
				"15", new RequestDataCallBack() {
					@Override
					public void completeback(Base result, Exception error) {
						if (result.getCode().equals(SUCCESS)) {
							if (result.getResult() != null) {
								Map shu = (Map) result.getResult();
								Map shu1 = (Map) shu.get("t_shop_single_model");
								Map shu2 = (Map) shu.get("t_online_class_single");
								// The online-class map is optional; without it the purchase and
								// series screens receive "null" strings for these keys.
								if(shu2!=null){
									shu1.put("full_cut",shu2.get("full_cut"));
									shu1.put("discount_rate",shu2.get("discount_rate"));
									shu1.put("parentno",shu2.get("No"));
									shu1.put("backup6",shu2.get("backup6"));
								}
								info = new HashMap(shu1);
								biaoti_text.setText(StringUtil.nonEmpty(""
										+ info.get("name")));
								// A synopsis address set earlier is kept; only a missing one is
								// built from type "15" and the course number.
								if (StringUtil.checkNull(url)) {
									url = GlobalObject.getDetailUrl("15",
											no);
								}
							}
						}
						// Falls back to an empty map on a failed request, so init and isBuy can
						// still call info.get; lookups then yield null or "null".
						if (info == null) {
							info = new HashMap();
						}
						if(isinit){
							init();
						}else{
							// Refreshes only after init has built both pages; a refresh that
							// arrives with fewer pages is ignored.
							if (fragmentList.size() > 1) {
								popSetAvatar.UpDataInFo(info);
								((VideoWebListFragment) fragmentList.get(0)).shuaxin(no);
								((VideoSynopsisFragment) fragmentList.get(1)).shuaxin(url, info.get("parentno") + "", detailType);
								isBuy();
							}

						}

					}
				});
	}

	/**
	 * 横屏
	 */
	private void initCross() {
		// Landscape lets both players fill the parent. Only the second player's controller is
		// switched to SHRINK here, although onBackKey sets both controllers to EXPAND.
		mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT));
		mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT));
		ishengshuping = true;
		mSuperVideoPlayer_new.mMediaController
				.setPageType(MediaController.PageType.SHRINK);

	}

	/**
	 * 竖屏
	 */
	private void initVertical() {
		// Portrait restores the same 16:9 size that onCreate sets.
		mSuperVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
				 Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9
				/ 16));
		mSuperVideoPlayer_new.setLayoutParams(new RelativeLayout.LayoutParams(
				Config.SCREEN_WIDTH, Config.SCREEN_WIDTH * 9
				/ 16));
		ishengshuping = false;
		mSuperVideoPlayer_new.mMediaController
				.setPageType(MediaController.PageType.EXPAND);

	}



	/**
	 * Address shown by the synopsis page; getXiangQingInfo builds it from type "15" and the course
	 * number when it is empty.
	 */
	private String url;

	/**
	 * 初始化
	 */
	private void init() {
		// The reply pop-up is created first because it captures info, and the keyboard listener
		// below calls popSetAvatar.
		initPop();
		mSuperVideoPlayer.setOnClickListener(this);
		mSuperVideoPlayer_new.setOnClickListener(this);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		findViewById(R.id.live_back).setOnClickListener(this);
		allTV = (ImageView) findViewById(R.id.live_all);
		buybutton = (Button) findViewById(R.id.btn_authentication_activity_ordinary_thrntication_layout);
		// Starts the access request before the tabs exist. Its callback touches only the players,
		// buybutton and topRL, which are already set up by this point.
		isBuy();
		allTV.setOnClickListener(this);
		buybutton.setOnClickListener(this);
		selectLL = (LinearLayout) findViewById(R.id.live_ll);
		shuoyishuo = (LinearLayout) findViewById(R.id.shuoyishuo);
		viewPager = (ViewPager) findViewById(R.id.live_vp);
		selectBtn = new commonSelectBtn(NewVideoPlayerActivity.this);
		selectBtn.setDate(CommonModel.getvideoplayer(), this);
		// Tab buttons are numbered from 1 and pages from 0, so page curPage is shown as button
		// curPage + 1.
		selectBtn.setOnclick(curPage + 1);
		selectLL.addView(selectBtn.getView());
		this.mSuperVideoPlayer
				.setVideoPlayCallback(mVideoPlayCallback);
		this.mSuperVideoPlayer_new
				.setVideoPlayCallback(mVideoPlayCallback);
		fragmentList = new ArrayList<Object>();
		share = (ImageView) findViewById(R.id.share);
		goumaixilie = (ImageView) findViewById(R.id.goumaixilie);
		// Type "17" hides both the series-purchase and share icons.
		if (detailType.equals("17")) {
			goumaixilie.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
		} else {
			goumaixilie.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
		}
		VideoSynopsisFragment oneFragment = new VideoSynopsisFragment(url,
				info.get("parentno") + "", detailType);
		VideoWebListFragment twoFragement = new VideoWebListFragment(no);
		// The comment list goes in first, making index 0 the comments page and index 1 the
		// synopsis page.
		fragmentList.add(twoFragement);
		fragmentList.add(oneFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(curPage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mSuperVideoPlayer.mProgressBarView.setVisibility(View.GONE);

		shuoyishuo.setOnClickListener(this);
		share.setOnClickListener(this);
		goumaixilie.setOnClickListener(this);
		mSuperVideoPlayer.setActivity(this);

		mSuperVideoPlayer_new.setActivity(this);
		this.mSuperVideoPlayer
				.getScreenBrightness(this); // 获取当前屏幕亮度
		this.mSuperVideoPlayer_new
				.getScreenBrightness(this); // 获取当前屏幕亮度
		//获取软键盘的高度
		keyHeight =  Config.SCREEN_HEIGHT / 3;
		// Treats a change in the root layout's bottom edge of more than keyHeight as the soft
		// keyboard opening or closing. A zero on either side is ignored, which skips the first
		// layout pass. For example, with a 1920-pixel screen keyHeight is 640, so a bottom edge
		// going from 1800 to 1000 (800 pixels) counts as the keyboard opening.
		main_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				//判断软键盘是弹出了还是隐藏了
				if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)) {
					// 软键盘弹出
					if (popSetAvatar != null) {
						popSetAvatar.setshowtupian();
					}
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
					// 软键盘隐藏
					popSetAvatar.isjianpan=true;
				}

			}
		});

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.live_back:

				onBackKey();
				break;
			// Flips between portrait and landscape. The icon changes with the requested
			// orientation, and onConfigurationChanged then resizes the players.
			case R.id.live_all:
				isPro = !isPro;
				// 判断全屏
				if (ishengshuping == false) {
					allTV.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.mipmap.live_narrow));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					ishengshuping = true;
				} else {
					allTV.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.mipmap.live_amplification));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ishengshuping = false;

				}
				break;

			// Purchase is only offered through the login check; purchase runs in the callback once
			// a user is available.
			case R.id.btn_authentication_activity_ordinary_thrntication_layout:// 点击购买按钮
				LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
					@Override
					public void loginBack(LoginUserInfo info) {
						purchase();
					}
				});

				break;
			case R.id.shuoyishuo: // 说一说

				LoginAndRegisterActiviay.isLogin(this, new LoginAndRegisterActiviay.IsLoginBack() {
					@Override
					public void loginBack(LoginUserInfo info) {
						// Only the state found by isBuy decides this. State 1 opens the reply
						// pop-up with empty target fields, which makes a top-level comment. State
						// 0 explains the restriction and offers a purchase.
						if(goumaizhuangtai==1){
							popSetAvatar.showPopWindow("","","");
						}else if(goumaizhuangtai==0){
							String[] bntTitleswe = { "知道了" ,"去购买"};
							DialogAction dialogAction = new DialogAction(
									"提示", "您还未购买该视频，暂不能评论！", bntTitleswe);
							dialogAction.setBtnClick(new DialogAction.BtnClick() {
								@Override
								public void btnClick(Dialog dialog, View v,
													 String Str) {
									dialog.dismiss();
									if (Str.equals("去购买")) {
										purchase();
									}
								}
							});
							Dialog dialog1 = CustomDialog.getDialog(NewVideoPlayerActivity.this,
									dialogAction);
							dialog1.show();
						}
					}
				});
				break;

			// Shares as type "15" whatever the actual detailType. The page address falls back to
			// the detail address when webConfigure has no share address, and the optional info
			// object travels in a Bundle.
			case R.id.share: // 分享
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("useno", userNo);
				intent.putExtra("title", webConfigure.getTitle());
				intent.putExtra("des", webConfigure.getDescribe());
				intent.putExtra("imgUrl", webConfigure.getImageUrl());
				intent.putExtra("stype", "15");
				intent.putExtra("sno", webConfigure.getNo());
				if (webConfigure.getShareUrl() != null) {
					intent.putExtra("url", webConfigure.getShareUrl());
				} else {

					intent.putExtra("url", GlobalObject.getDetailUrl("15",
							webConfigure.getNo()));
				}
				if (webConfigure.getInfo() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", webConfigure.getInfo());
					intent.putExtras(bundle);
				}

				startActivity(intent);
				break;
			// Opens the series purchase screen for the parent class; bigtype is "0" for type "15"
			// and "1" for anything else.
			case R.id.goumaixilie: // 进入培训
				Intent intentxilie = new Intent();
				intentxilie.setClass(this,
						PurchaseTrainingActivity.class);
				intentxilie.putExtra("title", info.get("name") + "");
				intentxilie.putExtra("classno", info.get("parentno") + "");
				if (detailType.equals("15")) {
					intentxilie.putExtra("bigtype", "0");
				} else {
					intentxilie.putExtra("bigtype", "1");
				}
				intentxilie.putExtra("lottype", "1");
				intentxilie.putExtra("full_cut",info.get("full_cut")+"");
				intentxilie.putExtra("discount_rate",info.get("discount_rate")+"");
				intentxilie.putExtra("backup6",info.get("backup6")+"");
				goActivity(intentxilie);
				break;
		}
	}

	/**
	 * In landscape the back action only returns to portrait and sets both controllers to EXPAND;
	 * only in portrait does it close the screen.
	 */
	@Override
	protected void onBackKey() {
		Configuration mConfiguration = this.getResources()
				.getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			isPro = !isPro;
			allTV.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.live_amplification));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ishengshuping = false;
			mSuperVideoPlayer
					.mMediaController
					.setPageType(MediaController.PageType.EXPAND);
			mSuperVideoPlayer_new
					.mMediaController
					.setPageType(MediaController.PageType.EXPAND);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			finishAnim();
		}
	}

	/**
	 * Receives the 1-based button number from commonSelectBtn. A press on the page already shown
	 * does nothing, which keeps the pager from being reset.
	 */
	@Override
	public void btnOnclick(int no) {
		if (curPage != no - 1) {
			curPage = no - 1;
			viewPager.setCurrentItem(no - 1);
		}

	}

	/**
	 * Hands the prepared list straight to the pager, casting each element to Fragment, so the list
	 * must hold only Fragment objects.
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

	// 设置滑动监听器
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * Keeps the tab buttons in step with swipes; button numbers are the page index plus 1.
		 */
		@Override
		public void onPageSelected(int arg0) {
			selectBtn.setOnclick(arg0 + 1);

		}

	}

	/**
	 * Playback callback shared by both players, so onPlayFinish runs for the lead-in clip and for
	 * the main video alike.
	 */
	private NewSuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new NewSuperVideoPlayer.VideoPlayCallbackImpl() {

		public void onCloseVideo() {
			mSuperVideoPlayer.close();
			mSuperVideoPlayer.setVisibility(View.GONE);
			mSuperVideoPlayer_new.close();
		}

		@Override
		public void onSwitchPageType() {
		}

		// With isbofangguanggao false and an address present, the lead-in clip has ended, so the
		// main player is shown and getPingZheng starts the main video. In every other case the
		// main video is treated as finished: the resume position is reset, isbofangjieshu is
		// cleared so onPause saves 0, the video is loaded again, and landscape returns to
		// portrait.
		@Override
		public void onPlayFinish(String murl) {
			if (isbofangguanggao == false && uri != null) {
				mSuperVideoPlayer.setVisibility(View.GONE);
				mSuperVideoPlayer_new.setVisibility(View.VISIBLE);
				getPingZheng(uri, videoNo);

			} else {
				playTime = 0;
				isbofangjieshu = false;
				getPingZheng(uri, videoNo);
				if(ishengshuping==true){
					allTV.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.mipmap.live_amplification));
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ishengshuping = false;


				}

			}

		}

	};

	/**
	 * Opens VideoPayActivity for another item and closes this screen, so only the new player stays
	 * on the stack.
	 */
	public void ShuaXingData(WebConfigure webConfigure) {
		Intent intentnew = new Intent();
		intentnew.setClass(this, VideoPayActivity.class);
		intentnew.putExtra("webConfigure", webConfigure);
		goActivity(intentnew);
		finish();
	}

	/**
	 * CLEAR_TOP removes any screens above an existing copy of the target before it is shown, and
	 * the left-push animation is applied to each launch made through this method.
	 */
	@Override
	protected void goActivity(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 切换到评论页并刷新评论
	 */
	public void showpinlun() {
		// Selects button 1 (the comments page at index 0) and then asks that page to reload with
		// getData(1).
		selectBtn.setOnclick(1);
		((VideoWebListFragment) fragmentList.get(0)).getData(1);
	}

	/**
	 * 横竖屏切换的方法
	 */
	public void qiehuanpingmu() {
		// Performs the same orientation toggle as the full-screen icon but leaves isPro unchanged;
		// onConfigurationChanged does the resizing.
		if (ishengshuping == false) {
			allTV.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.live_narrow));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ishengshuping = true;
		} else {
			allTV.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.live_amplification));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ishengshuping = false;
		}
	}

	/**
	 * 购买课程
	 */
	public void purchase(){
		// When numtype is "1" the price is compared with the point balance. The price is truncated
		// to an int first, so for example an internum of 99.9 becomes 99, and a balance of 99 is
		// then enough.
		if (info.get("numtype").equals("1")
				&&  userIntegral< ((int) Float.parseFloat(info.get("internum") + ""))) {
			loadingDialog.dismiss();
			initReturnBack("您的积分不够！");
		} else {
			// Builds a one-item order at quantity 1 priced at internum, using shopNo as both the
			// item code and the SKU, and hands it to DetermineOrderActivity.
			ArrayList<OrderProduct> orderItems = new ArrayList<>();
			OrderProduct orderProduct1 = new OrderProduct();
			orderProduct1.setT_singlecode(info.get("shopNo") + "");
			orderProduct1.setImageURL(MCBaseAPI.API_SERVER_ROOT + info.get("img"));
			orderProduct1.setName(info.get("name") + "");
			orderProduct1.setSpecifications("");
			orderProduct1.setSingle_is_rmb(info.get("numtype") + "");
			orderProduct1.setT_money(Float.parseFloat(info.get("internum")
					+ ""));
			orderProduct1.setT_num(1);
			orderProduct1.setT_btype(1);
			orderProduct1.setT_skuno(info.get("shopNo") + "");
			orderItems.add(orderProduct1);
			SingleEntity singleEntity = new SingleEntity();
			singleEntity.setOrderItems(orderItems);
			singleEntity.setOrderType(1);
			singleEntity.setSingle_is_rmb(info.get("numtype") + "");
			singleEntity.setFull_cut(info.get("full_cut")+"");
			singleEntity.setDiscount_rate(info.get("discount_rate")+"");
			singleEntity.setMarketvaluePrice(Float.parseFloat(info
					.get("internum") + ""));
			Intent intent_peixun = new Intent(NewVideoPlayerActivity.this,
					DetermineOrderActivity.class);
			intent_peixun.putExtra("singleEntity", singleEntity);
			intent_peixun.putExtra("num", 1);
			goActivity(intent_peixun);
		}
	}
	/**
	 * Reply entry used from outside this class, for example the comment list. It applies the same
	 * goumaizhuangtai rules as the comment button but passes the reply target's id, number and
	 * name to the pop-up, and it does not check login itself.
	 */
	public void OpenThesecondaryreply(final String id, final String DoctorNo, final String doctorname) {
		if(goumaizhuangtai==1){
			popSetAvatar.showPopWindow(id,DoctorNo,doctorname);
		}else if(goumaizhuangtai==0){
			String[] bntTitleswe = { "知道了" ,"去购买"};
			DialogAction dialogAction = new DialogAction(
					"提示", "您还未购买该视频，暂不能评论！", bntTitleswe);
			dialogAction.setBtnClick(new DialogAction.BtnClick() {
				@Override
				public void btnClick(Dialog dialog, View v,
									 String Str) {
					dialog.dismiss();
					if (Str.equals("去购买")) {
						purchase();
					}
				}
			});
			Dialog dialog = CustomDialog.getDialog(NewVideoPlayerActivity.this,
					dialogAction);
			dialog.show();
		}
	};

	/**
	 * 选择购买课程项目
	 */
	public void xuanzhexiangmu() {

			// Selects button 2, the synopsis page at index 1.
			selectBtn.setOnclick(2);


	}

	/**
	 * 用于记录视频播放，退出再进入回到上次播放
	 *
	 * @param name
	 * @param key
	 * @param value
	 */
	@SuppressLint("CommitPrefEdits")
	public void setStringToSharePreferences(String name, String key,
											int value) {
		// A null or empty file or key name, as judged by StringUtil.checkNull, writes nothing.
		// commit stores the value synchronously before returning.
		if (StringUtil.checkNull(name) || StringUtil.checkNull(key))
			return;
		SharedPreferences sharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putInt(key, value);
		editor.commit();// 提交修改
	}

	/**
	 * Returns 0 when nothing is stored for the key, which getPingZheng treats as "start from the
	 * beginning".
	 */
	public int getStringForSharePreferences(String dataName, String value) {
		SharedPreferences preferences = getSharedPreferences(dataName,
				Context.MODE_PRIVATE);
		return preferences.getInt(value, 0);
	}

	/**
	 * Saves the position captured in onPause, which Android calls before onStop. It is stored
	 * under the main video address only while the main video is loaded, so a lead-in clip never
	 * overwrites the saved spot.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (uri != null) {
			if (isbofangguanggao == true) {
				setStringToSharePreferences("bofangjilv", uri.toString(),
						playTime);
			}
		}
	}

	/**
	 * buybutton is null until init runs and GONE only after isBuy grants access, so playback
	 * resumes only for an allowed video that is already set up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mSuperVideoPlayer != null) {
			if(buybutton!=null){
				if (buybutton.getVisibility() == View.GONE) {
					mSuperVideoPlayer.startPlayVideo(playTime);
				}
			}
		}
		if (mSuperVideoPlayer_new != null) {
			if(buybutton!=null){
				if (buybutton.getVisibility() == View.GONE) {
					mSuperVideoPlayer_new.startPlayVideo(playTime);
				}
			}
		}
	}

	/**
	 * The current position is read only when access has been granted; after the video has
	 * finished, 0 is kept, so the next start begins from the top.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mSuperVideoPlayer.pausePlay(true);
		if(buybutton!=null){
			if (buybutton.getVisibility() == View.GONE) {
				if(isbofangjieshu){
					playTime = mSuperVideoPlayer_new.getplayTime();
				}else {
					playTime = 0;
				}
				mSuperVideoPlayer_new.pausePlay(true);
			}
		}
	}

	/**
	 * Releases both players after the base teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSuperVideoPlayer.close();
		mSuperVideoPlayer_new.close();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	// 判断是否购买该视频
	private void isBuy() {
		// The first player's controller is hidden during the access check, so the lead-in clip it
		// may play has no visible controls.
		mSuperVideoPlayer.mMediaController.setVisibility(View.GONE);


		//判断时候购买该视频
		DataRequestSynchronization synchronization = new DataRequestSynchronization(
				new Handler(), NewVideoPlayerActivity.this);
		synchronization.getsinglecminfo(info.get("shopNo")+"", userNo, new RequestDataCallBack() {
			@Override
			public void completeback(Base result, Exception error) {
				try{
					loadingDialog.dismiss();
				}catch (Exception e){

				}
				if (result.getCode().equals(SUCCESS)) {
					if (result.getResult() instanceof  Map) {
						Map map= (Map) result.getResult();
						// A "count" of "0" is taken as access granted: the buy button is hidden
						// and geturl loads the addresses. Any other value clears uri, so onStop
						// and onPlayFinish do not act on a video, and shows the top bar and buy
						// button.
						if(map.get("count").equals("0")){
							goumaizhuangtai=1;
							buybutton.setVisibility(View.GONE);
							mSuperVideoPlayer_new.isshow = true;
							mSuperVideoPlayer.mProgressBarView.setVisibility(View.VISIBLE);
							geturl();
						}else{
							mSuperVideoPlayer.mProgressBarView.setVisibility(View.GONE);
							topRL.setVisibility(View.VISIBLE);
							uri=null;
							goumaizhuangtai=0;
							mSuperVideoPlayer.isshow = false;
							buybutton.setVisibility(View.VISIBLE);
							mSuperVideoPlayer.mProgressBarView.setVisibility(View.GONE);
							try{
								loadingDialog.dismiss();
							}catch (Exception e){

							}
						}

					}



				}
			}
		});


	}

	/**
	 * Fetches the lead-in clip address, the main video address ("Remarks4") and the video number.
	 * A non-empty clip address plays on the first player from position 0; otherwise the main video
	 * starts at once through getPingZheng.
	 */
	private void geturl() {
		DataRequestSynchronization synchronization = new DataRequestSynchronization(
				new Handler(), NewVideoPlayerActivity.this);
		synchronization.getentitytype("15", no, userNo,
				new RequestDataCallBack() {

					@Override
					public void completeback(Base result, Exception error) {
						try{
							loadingDialog.dismiss();
						}catch (Exception e){

						}
						if (result.getCode().equals(SUCCESS)) {
							if (result.getResult() != null) {
								if (result.getResult() instanceof Map) {
									Map shu = (Map) result.getResult();
									guanggaomap = JSON.parseObject(shu
											.get("Demandxq") + "");
									if (guanggaomap != null) {
										guanggaouri = StringUtil
												.nonEmpty(""
														+ guanggaomap
														.get("vurl"));
									} else {
										guanggaouri = null;
									}
									uri= StringUtil
											.nonEmpty(""
													+ shu
													.get("Remarks4"));//播放地址
									videoNo = StringUtil.nonEmpty("" + shu.get("No") + ""); //播放视频的no

									if (!StringUtil.checkNull(guanggaouri)) {

										mSuperVideoPlayer.setVisibility(View.VISIBLE);
										mSuperVideoPlayer_new.setVisibility(View.GONE);
										mSuperVideoPlayer.loadAndPlay(guanggaouri, 0,
												false,"");
										// Marks the clip as playing, so onPlayFinish knows to
										// switch to the main video when it ends.
										isbofangguanggao = false;
									} else {

										mSuperVideoPlayer.setVisibility(View.GONE);
										mSuperVideoPlayer_new.setVisibility(View.VISIBLE);
										getPingZheng(uri,videoNo);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * 设置播放视频地址
	 */
	public void getbofangurl(){
		// 获取播放视频地址
		DataRequestSynchronization synchronization = new DataRequestSynchronization(
				new Handler(), NewVideoPlayerActivity.this);
		synchronization.getdeamonlive(userNo, no,
				new RequestDataCallBack() {
					@Override
					public void completeback(Base result, Exception error) {
						if (result.getCode().equals(SUCCESS)) {
							Map shu = (Map) result.getResult();
							webConfigure.setNo(StringUtil.nonEmpty(""
									+ shu.get("No")));
							no=webConfigure.getNo()+"";
							getXiangQingInfo(fragmentList == null);
						}else{
							showToast(result.getMessage()+"");
						}
					}
				});
	}

	/**
	 * 获取积分
	 */

	public void getUserIntegral() {
		// Loads the user's point balance for purchase; a failed request or missing "sum" leaves
		// the previous value.
		DataRequestSynchronization synchronization = new DataRequestSynchronization(new Handler(), NewVideoPlayerActivity.this);
		synchronization.getinterlist(userNo, new RequestDataCallBack() {

			@Override
			public void completeback(Base result, Exception error) {
				if (result.getCode().equals(SUCCESS)) {
					if (result.getResult() != null && result.getResult() instanceof Map) {
						Map map = (Map) result.getResult();
						if (!StringUtil.checkNull(map.get("sum") + "")) {
							userIntegral = Integer.parseInt(map.get("sum") + "");
						}
					}
				}
			}
		});
	}
	//提示
	private void initReturnBack(String title) {
		// Both buttons only close the dialog. It is kept in dialogVersion because the button
		// callbacks dismiss it through that field.
		DialogStringInfo dialogInfo = new DialogStringInfo() {
			@Override
			public void LeftBtnClick(View view) {
				dialogVersion.dismiss();
			}

			@Override
			public void RightBtnClick(View view, String callName) {
				dialogVersion.dismiss();
			}
		};
		dialogInfo.setTitle(title);
		dialogInfo.setLeftBtnText("否");
		dialogInfo.setRightBtnText("是");
		dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo, false);
		dialogVersion.show();
	}

	//评论pop
	private void initPop(){
		// The pop-up receives the info map at creation; later detail loads pass new values through
		// UpDataInFo. Both callbacks are empty.
		popSetAvatar = new ReplyPopWindow(this, info,   new ReplyPopWindow.coverPopWindowCallBack() {
			@Override
			public void onCoverPopWindowClick(int position) {
			}

			@Override
			public void onDismiss() {

			}
		});
	}
	/**
	 * 处理登录返回和选择的图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early on a cancelled or empty result, except for requests 4353,
		// RESULT_IMAGE_CARAME and 1111, which are processed anyway.
		if (resultCode != RESULT_OK || data == null) {
			if (requestCode != 4353 && requestCode != RESULT_IMAGE_CARAME && requestCode != 1111) {
				return;
			}
		}
		switch (requestCode) {
			// Re-reads the user after the returned screen and repeats the same loading path as
			// onCreate, but with isinit false, so existing views are refreshed instead of rebuilt.
			case 1111:
				if (super.application.getLoginUserInfo() == null) {
					userNo = "";
				} else {
					userNo = super.application.getLoginUserInfo()
							.getC_invitation_code();
				}
				if (!detailType.equals("15")) {
					getbofangurl();
				} else {
					getXiangQingInfo(false);
				}
				getUserIntegral();
				break;
			// Hands the returned picture path list to the reply pop-up.
			case 4353:// 相册压缩后的数据
				if (data != null) {
					if (data.getStringArrayListExtra("paths") != null
							&& data.getStringArrayListExtra("paths") instanceof List) {
						ArrayList<String> iimgpath = data
								.getStringArrayListExtra("paths");
						popSetAvatar.setzhaopian(iimgpath);
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Removes a reply from the comments page at index 0.
	 */
	public void deleteReply( String no) {
		((VideoWebListFragment) fragmentList.get(0)).deleteReply(no);

	}

	//获取播放凭证并播放
	public void getPingZheng(final String userNo,String videoNo){
		// The first parameter is the video address despite its name. An empty "PlayAuth" or a
		// failed request shows tishiyu. Otherwise the address becomes uri, and the main player
		// starts from the position saved in "bofangjilv" for that address (0 when none is saved)
		// using the returned authorization.
		serviceApi.getviewmodeltoaliyun(userNo, videoNo, new RequestDataCallBack() {
			@Override
			public void completeback(Base result, Exception error) {
				if (result.getCode().equals(SUCCESS)) {
					Map map= (Map) result.getResult();
					mAuthinfo=StringUtil.nonEmpty(""+map.get("PlayAuth"));
					if (mAuthinfo.equals("")) {
						tishiyu();
					} else {
						uri=userNo;
						int bofangtime = getStringForSharePreferences(
								"bofangjilv", uri.toString());
						if (bofangtime > 0) {
							mSuperVideoPlayer_new.loadAndPlay(uri, bofangtime, true, mAuthinfo);
							// Marks the main video as playing, which onStop needs before it saves
							// a position and onPlayFinish needs to treat the next end as the main
							// video ending.
							isbofangguanggao = true;
						} else {
							mSuperVideoPlayer_new.loadAndPlay(uri, 0, true, mAuthinfo);
							isbofangguanggao = true;
						}
					}
				}else{
					tishiyu();
				}
			}
		});
	}

	//播放失败提示
	public void tishiyu(){
		// "知道了" is the only button, and it closes the screen, so the user cannot stay on a video
		// that has no playable address.
		String[] bntTitleswe = {"知道了"};
		DialogAction dialogAction = new DialogAction(
				"提示", "该视频还未上传", bntTitleswe);
		dialogAction.setBtnClick(new DialogAction.BtnClick() {
			@Override
			public void btnClick(Dialog dialog, View v,
								 String Str) {
				dialog.dismiss();
				if ( Str.equals("知道了")) {
					finishAnim();
				}

			}
		});
		Dialog dialog1 =   CustomDialog.getDialog(NewVideoPlayerActivity.this,
				dialogAction);
		dialog1.show();
	}
}
