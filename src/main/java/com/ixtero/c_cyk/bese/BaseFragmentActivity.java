/*
 * Base activity that subclasses extend to get shared setup and helpers. On creation it registers
 * itself with ActivityTaskManager, copies the screen metrics into Config, and creates the loading
 * dialog and a DataRequestSynchronization with this activity as its listener. Permission requests
 * store a callback in tionBack, and onRequestPermissionsResult later answers with that callback,
 * application.initDB or a dialog that links to system settings. The loading dialog closes through
 * a count of API returns checked against apiALLCount. It also offers title bar inflation, a
 * back-to-top button for lists, navigation with slide animations, and toast and log wrappers gated
 * by debug flags. getResources is overridden to reset the configuration to defaults on every call
 * while keeping the locale.
 */
package com.ixtero.c_cyk.bese;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 常用基类，添加常用基础方法
 */
public class BaseFragmentActivity extends FragmentActivity implements
		SNRequestDataListener, OnGetGeoCoderResultListener {

	/**
	 * Request code 10 is used only by the combined request in startJurisdiction() and is handled
	 * by the first case of onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
	/**
	 * Gates the toast in T and, together with MyLog.DEBUG, every log wrapper below.
	 */
	protected boolean debug = true;

	/**
	 * Taken from the runtime class, so in a subclass this is the subclass's simple name, used as
	 * the default log tag.
	 */
	protected String tag = this.getClass().getSimpleName();

	// 获取屏幕的各种参数
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Measured size of the layout passed to setToTop or setToTop_1, filled by a one-time pre-draw
	 * listener; both stay 0 until that pass runs.
	 */
	protected int layoutH;// 整个布局高度
	protected int layoutW;// 整个布局宽度

	/** 数据缓存类 **/
	protected DataRequestSynchronization serviceApi;

	/** 布局比率 **/
	protected ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/** 接口回调数量1 **/
	protected int apiALLCount;

	protected YTBApplication application;
	/**
	 * 加载框
	 */
	protected Dialog loadingDialog;
	/** 返回回调 **/
	protected int apiCurReturnCount;
	// titleBar控件
	protected ImageView back;// 通用
	protected TextView title_text;// 通用
	protected TextView infor;
	protected ImageView rightImg1, right_img, shaoyishao, fatie;
	protected TextView right_tv, sousuo, rightimg1, leftImg1, rightimg2;
	protected EditText sousuotext;
	protected ImageView sousuoimg;
	protected ImageView toTop;
	protected TextView header_text;
	// 标题栏
	protected LinearLayout title_layout;
	protected RelativeLayout rl_include_head;
	protected LinearLayout left_layou_1, left_layou_2, right_layout_1,
			right_layout_2;
	protected LinearLayout searchLayout;
	/**
	 * Callback from the latest startJurisdiction(int, ...) call; onRequestPermissionsResult
	 * invokes it later, and each new call replaces it.
	 */
	private DataRequestSynchronization.JurisdictionBack tionBack;
	private double hlongitude;// 经度
	private double hlatitude;// 纬度
	private String hlongitude_str;// 经度
	private String hlatitude_str;// 纬度
	private LocationClient locationClient = null;
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Address is filled first from the location fix and then overwritten by the reverse-geocoded
	 * address.
	 */
	private String Address, city;
	/**
	 * Denial dialog from initReturnBack; each call replaces it, and the left button dismisses
	 * whichever dialog is held here.
	 */
	private Dialog dialogVersion;
	private DBManager dbHelper;//数据库操作的对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Registered under the class name before anything else; onDestroy removes the same key, so
		// two live instances of one class use the same key.
		ActivityTaskManager.getInstance().putActivity(getClass().getName(),
				this);
		application = (YTBApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		loadingDialog = CustomDialog.LineDialog(this);

		// The Handler is bound to this thread's looper, and this activity is passed as the
		// listener whose onComplete, onCompleteData and onError are defined below.
		serviceApi = new DataRequestSynchronization(new Handler(), this);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Screen size and density go into static Config fields, so every activity that runs this
		// refreshes the values for the whole process.
		Config.SCREEN_WIDTH = screenWidth;
		Config.SCREEN_HEIGHT = screenHeight;
		Config.DENSITY = getResources().getDisplayMetrics().density;

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "fragment");
		// Sends the same broadcast action with no extras on every resume.
		final Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.huyi.mcy.activity.push");
		sendBroadcast(serviceIntent);
	}

	/**
	 * 初始化权限
	 * 
	 * @param index
	 *            权限类型
	 * @param jurisdictionBack
	 *            权限回调函数
	 */
	public void startJurisdiction(int index,
			DataRequestSynchronization.JurisdictionBack jurisdictionBack) {
		// Stored before the switch so the asynchronous result in onRequestPermissionsResult can
		// reach it.
		tionBack = jurisdictionBack;
		// Index maps to request code index plus one: 0 camera gives 1, 1 coarse location gives 2,
		// 2 storage gives 3, 3 contacts gives 4, 4 audio gives 5, 5 phone state gives 6.
		switch (index) {
		case 0:
			// Each request lists MOUNT_UNMOUNT_FILESYSTEMS first and the checked permission
			// second, so the result handler reads grantResults[1] for the permission that matters.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] {
										Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
										Manifest.permission.CAMERA }, 1);
			} else {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			}
			break;
		case 1:
			if (ContextCompat
					.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
						Manifest.permission.ACCESS_COARSE_LOCATION }, 2);
			}
			break;
		case 2:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
			} else {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			}
			break;
		case 3:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS }, 4);
			} else {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			}
			break;
		case 4:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
						Manifest.permission.RECORD_AUDIO }, 5);
			} else {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			}
			break;
		case 5:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
						Manifest.permission.READ_PHONE_STATE, }, 6);
			} else {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			}
			break;
		// An unknown index requests nothing and never calls the callback.
		default:
			break;
		}

	}

	/**
	 * 初始化回话界面权限集合
	 */
	public void startJurisdiction() {

		// Only RECORD_AUDIO is checked; if it is already held, the database is initialised at once
		// without asking for the other four.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
					Manifest.permission.CAMERA,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_PHONE_STATE },
					MY_PERMISSIONS_REQUEST_READ_CONTACTS);
		} else {
			// 数据库
			application.initDB();
		}

	}

	/**
	 * 加载自定义XML标题栏
	 * 
	 * @param Layout_Xml
	 * @return
	 */
	public View initBar(int Layout_Xml) {

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService("layout_inflater");
		// Inflated with a null parent, so layout parameters declared on the XML root are dropped
		// until the caller adds the view to a parent.
		View view = mInflater.inflate(Layout_Xml, null);

		// Unlike initBarnew, this needs a view with id rl_include_head, because its background is
		// set without a null check; the other lookups simply give null fields if the layout lacks
		// those ids.
		rl_include_head = (RelativeLayout) view
				.findViewById(R.id.rl_include_head);
		back = (ImageView) view.findViewById(R.id.img_back_include_header);
		infor = (TextView) view.findViewById(R.id.tv_infor_include_header);
		header_text = (TextView) view
				.findViewById(R.id.img_back_include_header_text);

		right_img = (ImageView) view
				.findViewById(R.id.img_rightview_include_header);
		rightImg1 = (ImageView) view.findViewById(R.id.right_img_01);
		right_tv = (TextView) view.findViewById(R.id.tv_rightview_include_header);
		rl_include_head.setBackgroundColor(getResources().getColor(
				R.color.head_back_blue));
		return view;
	}

	/**
	 * 加载自定义XML标题栏
	 *
	 * @param Layout_Xml
	 * @return
	 */
	public View initBarnew(int Layout_Xml) {

		// Same lookups as initBar, without rl_include_head and header_text, and the background
		// colour is left as the XML sets it.
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService("layout_inflater");
		View view = mInflater.inflate(Layout_Xml, null);

		back = (ImageView) view.findViewById(R.id.img_back_include_header);
		infor = (TextView) view.findViewById(R.id.tv_infor_include_header);

		right_img = (ImageView) view
				.findViewById(R.id.img_rightview_include_header);
		rightImg1 = (ImageView) view.findViewById(R.id.right_img_01);
		right_tv = (TextView) view.findViewById(R.id.tv_rightview_include_header);
		return view;
	}
	/**
	 * 定位
	 */
	private void dingwei() {
		// The geocoder's listener is this activity, so a reverse geocode started from the location
		// callback lands in onGetReverseGeoCodeResult.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 声明LocationClient类
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型为bd09ll百度经纬度坐标系
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		option.setProdName("示例应用"); // 设置产品线名称
		locationClient.setLocOption(option);
		// 注册监听函数
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.i("location", "registerLocationListener");
				if (location == null)
					return;
				// Both raw and formatted coordinates are kept here, but only the Tool.format
				// strings are passed to the application.
				hlongitude = location.getLongitude();
				hlatitude = location.getLatitude();
				hlongitude_str = Tool.format(hlongitude);
				hlatitude_str = Tool.format(hlatitude);
				Address = location.getAddrStr();
				Log.i("CitiesDialog", "hlongitude = " + hlongitude);
				Log.i("CitiesDialog", "hlatitude = " + hlatitude);
				application.setHlongitude_str(hlongitude_str);
				application.setHlatitude_str(hlatitude_str);
				// Coordinates go through a decimal string into Float, so the point given to the
				// geocoder keeps only float precision.
				LatLng ptCenter = new LatLng(Float.valueOf("" + hlatitude),
						Float.valueOf("" + hlongitude));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			}
		});
	}
	/**
	 * 设置TextView 四个位置的Image
	 *
	 * @param view
	 * @param img
	 *            图片id
	 * @param width
	 *            图片宽
	 * @param hright
	 *            图片高
	 * @param direction
	 *            方向 1，2，3，4 (1:左边显示，2：上边显示 3：右边显示 4：下边显示)
	 */
	public void setTextViewImg(TextView view, int img, int width, int hright,
			int direction) {
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
		// width 40 and hright 40 give a 40 by 40 pixel icon. A direction outside 1 to 4 leaves the
		// view's drawables unchanged.
		Drawable drawable = getResources().getDrawable(img);
		drawable.setBounds(0, 0, width, hright);
		switch (direction) {
		case 1:
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			view.setCompoundDrawables(null, drawable, null, null);
			break;
		case 3:
			view.setCompoundDrawables(null, null, drawable, null);
			break;
		case 4:
			view.setCompoundDrawables(null, null, null, drawable);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removed by the same class-name key used in onCreate.
		ActivityTaskManager.getInstance().removeActivity(getClass().getName());
	}

	protected void closeLoadingDialog() {
		// Counts finished API calls and dismisses only when the count reaches apiALLCount;
		// starting from 0 with apiALLCount 3, the first two calls return early and the third
		// dismisses. With apiALLCount 0 or 1, the first call dismisses.
		if (++apiCurReturnCount < apiALLCount) {
			return;
		}
		if (null != loadingDialog) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 切换语言
	 * 
	 * @param locale
	 *            选定的语言
	 */
	public void switchLanguage(Locale locale) {
		// getResources here is the override below, which first resets the configuration to
		// defaults while keeping the old locale; this method then sets the new locale and applies
		// it.
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, dm);
	}

	/**
	 * Empty here, so request results are ignored unless a subclass overrides these.
	 */
	@Override
	public void onComplete(Object obj, Base base, int whichAPI) {
		
	}

	@Override
	public void onCompleteData(List<Object> objList, Base base, int whichAPI) {
		
	}

	/**
	 * 如另一条形式 ：T("信息"); 默认的toast是Long型的
	 * 
	 * @param msg
	 */
	protected void T(Object msg) {
		// Gated by debug only, not by MyLog.DEBUG; msg must not be null because toString is called
		// on it.
		if (debug) {
			Toast.makeText(this.getApplicationContext(), msg.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 如另一条形式:i("信息"); 默认的Tagc为类名
	 * 
	 * @param msg
	 */
	protected void i(String tag, Object msg) {
		// Every wrapper from here to ss logs only when both debug and MyLog.DEBUG are true. The
		// one-argument forms use tag, the doubled-letter forms use MyLog.TAG, and ss uses the
		// fixed tag "SS".
		if (debug) {
			if (MyLog.DEBUG) {
				Log.i(tag, msg.toString());
			}
		}
	}

	protected void i(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.i(tag, msg.toString());
			}
		}
	}

	protected void ii(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.i(MyLog.TAG, msg.toString());
			}
		}
	}

	/**
	 * 用默认 Tag 输出信息
	 */
	protected void logInfoDefaultTag(String msg) {
		// Takes a String and passes it straight to Log.i, so no toString call is made.
		if (debug) {
			if (MyLog.DEBUG) {
				Log.i(MyLog.TAG, msg);
			}
		}
	}

	/**
	 * 如另一条形式：e("错误"); 默认的Tagc为类名
	 * 
	 * @param msg
	 */
	protected void e(String tag, Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.e(tag, msg.toString());
			}
		}
	}

	protected void e(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.e(tag, msg.toString());
			}
		}
	}

	protected void ee(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.e(MyLog.TAG, msg.toString());
			}
		}
	}

	/**
	 * 如另一条形式:w("信息"); 默认的Tagc为类名
	 * 
	 * @param msg
	 */
	protected void w(String tag, Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.w(tag, msg.toString());
			}
		}
	}

	protected void w(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.w(tag, msg.toString());
			}
		}
	}

	protected void ww(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.w(MyLog.TAG, msg.toString());
			}
		}
	}

	/**
	 * 如另一条形式:d("信息"); 默认的Tagc为类名
	 * 
	 * @param msg
	 */
	protected void d(String tag, Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.d(tag, msg.toString());
			}
		}
	}

	protected void d(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.d(tag, msg.toString());
			}
		}
	}

	protected void dd(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.d(MyLog.TAG, msg.toString());
			}
		}
	}

	/**
	 * 如另一条形式:v("信息"); 默认的Tagc为类名
	 * 
	 * @param msg
	 */
	protected void v(String tag, Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.v(tag, msg.toString());
			}
		}
	}

	protected void v(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.v(tag, msg.toString());
			}
		}
	}

	protected void vv(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.v(MyLog.TAG, msg.toString());
			}
		}
	}

	protected void ss(Object msg) {
		if (debug) {
			if (MyLog.DEBUG) {
				Log.d("SS", msg.toString());
			}
		}
	}

	protected void goActivity(Intent intent) {
		// Keeps the intent's own flags; only the slide-left transition is added.
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void goActivity(Class<?> act2) {
		Intent mIntent = new Intent(this, act2);
		// With CLEAR_TOP, if the target is already in the task, the activities above it are
		// finished instead of a new copy being stacked on top.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void goActivity(Map<String, String> map, Class<?> act) {

		// Each map entry becomes a String extra under its key; this variant sets no intent flags.
		Intent mIntent = new Intent(this, act);
		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it
					.next();
			mIntent.putExtra(entry.getKey(), entry.getValue());
		}
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * start actvity with resultcode
	 * 
	 * @param intent
	 * @param requestCode
	 */
	public void goActivityForResult(Intent intent, int requestCode) {
		// setFlags replaces any flags the caller already put on the intent with CLEAR_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	public void goActivityForResult(Map<String, String> map, Class<?> act,
			int requestCode) {

		// Same extra copying as goActivity(Map, Class), but with a request code and no flags.
		Intent mIntent = new Intent(this, act);
		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it
					.next();
			mIntent.putExtra(entry.getKey(), entry.getValue());
		}
		startActivityForResult(mIntent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void finishAnim() {
		// The right-slide pair mirrors the left-slide transition used when screens are opened.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		ww("SNBaseFragmentActivity -> onKeyDown run ... keyCode : "
				+ keyCode);
		boolean b = false;
		// With toBackStack false, which is the default, the back key is consumed here and handled
		// by onBackKey; with it true, the platform default runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (toBackStack) {
				b = super.onKeyDown(keyCode, event);
			} else {
				onBackKey();
				b = true;
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;

	}

	protected void onBackKey() {
		
		ww("SNBaseFragmentActivity -> onBackKey run ...  ");
		// A back press while the loading dialog shows only dismisses it; the next press finishes
		// the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			
			ww("SNBaseFragmentActivity -> onBackKey run ...  loadingDialog.dismiss()");
			loadingDialog.dismiss();
		} else {
			
			ww("SNBaseFragmentActivity -> onBackKey run ...  finishAnim()");
			finishAnim();

		}
	}

	/**
	 * 返回键是否交给系统处理，默认为false
	 */
	protected boolean toBackStack = false;

	/**
	 * 消息提示ShortToast
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToastLong(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	protected void showToast(int resid) {
		String str = getResources().getString(resid);
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查TextView是否为空
	 * 
	 * @param txtFiled
	 *            hashMap集合 为Integer,TextView <Integer,TextView>
	 *            <p>
	 *            Integer:提示信息的id <br>
	 *            TextView: 需要检测非空的TextView
	 * @return 全部非空时为true
	 */
	@SuppressWarnings("rawtypes")
	protected boolean checkIsEmpty(HashMap<Integer, TextView> txtFiled) {
		for (Iterator it = txtFiled.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int msgString = (Integer) entry.getKey();
			TextView textView = (TextView) entry.getValue();
			// Returns at the first empty field after showing its message id. HashMap order is
			// unspecified, so when several fields are empty, which message appears is not fixed.
			// An empty map returns true.
			if (TextUtils.isEmpty(textView.getText().toString())) {
				showToast(msgString);
				return false;
			}
		}
		return true;
	}

	/**
	 * 清空以v的tag为id名的TextView的文字
	 * 
	 * @param v
	 */
	public void clearViewData(View v) {
		// The view's tag, as text, must be the name of an id in this package, and that id must
		// belong to a TextView in this activity; String.valueOf turns a null tag into "null", and
		// getIdentifier returns 0 when no id has that name.
		String mTag = String.valueOf(v.getTag());
		int resID = getResources().getIdentifier(mTag, "id", getPackageName());
		TextView edt = (TextView) this.findViewById(resID);
		edt.setText(null);
	}

	@Override
	public void onError(Exception e, int whichAPI) {
		ee("SNBaseFragmentActivity -> onError run ...  ");
		// Dismisses the dialog directly, without the counter used by closeLoadingDialog, so one
		// failed call closes it even if other calls are still pending.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		// The timeout message appears only when the device reports no network; other errors show
		// no toast.
		if (!NetStateCheck.isNetworkConnected(getApplicationContext())) {
			showToast("网络访问超时，请检查网络是否断开!");
		}
		e.printStackTrace();
	}

	/**
	 * 设置特定位置显示回顶部
	 */
	public void setToTop(final ListView listview, RelativeLayout layout) {
		// Pixel sizes come from 40 dp and 20 dp. If dip2px gives 80 and 40 and the layout is 1080
		// by 1800, the left and top margins become 960 and 1680, which puts the button 40 px from
		// the bottom right corner.
		int topSize = Tool.dip2px(BaseFragmentActivity.this, 40);// 图片大小 单位（dp）
		int topDistance = Tool.dip2px(BaseFragmentActivity.this, 20);// 图片距离边界
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				topSize, topSize);
		toTop = new ImageView(BaseFragmentActivity.this);
		toTop.setImageResource(R.mipmap.top);
		// Stays hidden until a scroll comes to rest far enough down.
		toTop.setVisibility(View.GONE);
		layout.addView(toTop);

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absView, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 这个状态表示手指不在屏幕上但是屏幕依然在滚动。
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 这个状态表示屏幕是处于静止状态的。
					// Margins are recomputed on each idle state because layoutW and layoutH are
					// known only after the pre-draw pass.
					layoutParams.setMargins(
							layoutW - topSize - topDistance,
							layoutH - topSize - topDistance, topDistance,
							topDistance);
					toTop.setLayoutParams(layoutParams);
					toTop.setVisibility(View.GONE);
					// The button appears once the estimated scroll offset exceeds one layout
					// height.
					if (getListViewScrollHeight(listview) > layoutH) {
						toTop.setVisibility(View.VISIBLE);
					} else {
						toTop.setVisibility(View.GONE);
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 这个状态表示屏幕处于被触摸滚动状态。
					break;
				}
			}

			// Estimates the offset as first visible position times the first child's height, minus
			// that child's top, so it assumes equal row heights; position 5, height 100 and top
			// -30 give 530. An empty list gives 0.
			private int getListViewScrollHeight(ListView listView) {
				View mView = listview.getChildAt(0);
				int scrollHeight = 0;
				if (mView != null) {
					int itemHeight = mView.getHeight();
					int itemIndex = listview.getFirstVisiblePosition();
					int mTop = mView.getTop();
					scrollHeight = itemIndex * itemHeight - mTop;
				}
				return scrollHeight;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 监听view绘制完毕
		final ViewTreeObserver vto = layout.getViewTreeObserver();
		// Reads the measured size once, just before the first draw, then unregisters itself, so
		// later layout changes do not update layoutW or layoutH.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				layoutW = layout.getMeasuredWidth();
				layoutH = layout.getMeasuredHeight();
				layout.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		// 点击回顶部按钮，回到顶部
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button at once rather than waiting for the next idle state.
				listview.smoothScrollToPosition(0);
				toTop.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置特定位置显示回顶部
	 */
	public void setToTop_1(final  ListView listview,final LinearLayout reply_to_bar,final LinearLayout gongnenglan, RelativeLayout layout) {
		// Same as setToTop, with two differences: any scroll state change shows reply_to_bar and
		// hides gongnenglan, and the button sits a further 380 px higher.
		int topSize = Tool.dip2px(BaseFragmentActivity.this, 40);// 图片大小 单位（dp）
		int topDistance = Tool.dip2px(BaseFragmentActivity.this, 20);// 图片距离边界
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				topSize, topSize);
		// Both methods assign the shared toTop field, so after a second call the field, and every
		// click listener that reads it, refers to the newest button.
		toTop = new ImageView(BaseFragmentActivity.this);
		toTop.setImageResource(R.mipmap.top);
		toTop.setVisibility(View.GONE);
		layout.addView(toTop);

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absView, int scrollState) {
				reply_to_bar.setVisibility(View.VISIBLE);
				gongnenglan.setVisibility(View.GONE);
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 这个状态表示手指不在屏幕上但是屏幕依然在滚动。
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 这个状态表示屏幕是处于静止状态的。
						// With the earlier example numbers, the top margin becomes 1800 - 80 - 40
						// - 380 = 1300.
						layoutParams.setMargins(
								layoutW - topSize - topDistance,
								layoutH - topSize - topDistance-380, topDistance,
								topDistance);
						toTop.setLayoutParams(layoutParams);
						toTop.setVisibility(View.GONE);
						if (getListViewScrollHeight(listview) > layoutH) {
							toTop.setVisibility(View.VISIBLE);
						} else {
							toTop.setVisibility(View.GONE);
						}

						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 这个状态表示屏幕处于被触摸滚动状态。
						break;
				}
			}

			private int getListViewScrollHeight(ListView listView) {
				View mView = listview.getChildAt(0);
				int scrollHeight = 0;
				if (mView != null) {
					int itemHeight = mView.getHeight();
					int itemIndex = listview.getFirstVisiblePosition();
					int mTop = mView.getTop();
					scrollHeight = itemIndex * itemHeight - mTop;
				}
				return scrollHeight;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 监听view绘制完毕
		final ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				layoutW = layout.getMeasuredWidth();
				layoutH = layout.getMeasuredHeight();
				layout.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		// 点击回顶部按钮，回到顶部
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview.smoothScrollToPosition(0);
				toTop.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Every call rebuilds the configuration from defaults and applies it to the shared Resources,
	 * so anything set earlier through updateConfiguration, other than the locale from
	 * switchLanguage, is replaced whenever resources are fetched again.
	 */
	@Override
	public Resources getResources() {
		// Runs on every resource lookup in this class, including those in onCreate, initBar,
		// setTextViewImg and switchLanguage.
		Resources res = super.getResources();
		// Default configuration covers font scale and the other configuration fields together;
		// the locale is kept.
		Configuration config = new Configuration();
		config.setToDefaults();
		config.locale = res.getConfiguration().locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The geocoder's address and city replace the address from the location fix and are passed
		// to the application.
		Address = result.getAddress();
		city = result.getAddressDetail().city;
		application.setCity(city);
		application.setAddress(Address);
	}

	/**
	 * 动态获取权限的结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param permissions
	 *            权限
	 * @param grantResults
	 *            结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Codes 1 to 6 come from startJurisdiction(int, ...) with index 0 to 5; code 10 comes from
		// startJurisdiction().
		switch (requestCode) {
		// grantResults follows the order of the requested array, so index 3 is RECORD_AUDIO in the
		// five-permission request.
		case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
			// 请求码
			if (grantResults.length > 0 && grantResults[3] ==
			PackageManager.PERMISSION_GRANTED) {
				application.initDB();
			}
			break;
		// Camera result; index 1 is the permission listed after MOUNT_UNMOUNT_FILESYSTEMS.
		case 1:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("相机权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		case 2:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("定位权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		// From this case on, a grant also initialises the database before the callback runs; codes
		// 1 and 2 do not do this.
		case 3:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				application.initDB();
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("本地存储权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		case 4:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				application.initDB();
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("通讯录权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		case 5:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				application.initDB();
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("语音权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		case 6:
			// 请求码
			if (grantResults.length > 0 && grantResults[1] ==
			PackageManager.PERMISSION_GRANTED) {
				application.initDB();
				if (tionBack != null) {
					tionBack.completeback(null);
				}
			} else {
				// 进行授权失败的操作
				initReturnBack("语音权限未授权会影响您使用,您可在系统设置中开启");
			}
			break;
		}
	}

	/**
	 * Runs on any denial in the cases above and shows a two-button dialog: the left button closes
	 * it, and the right opens the app's settings page.
	 */
	private void initReturnBack(String t) {
		DialogStringInfo dialogInfo = new DialogStringInfo() {

			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();

			}

			@Override
			public void RightBtnClick(View v, String str) {
				// Opens this app's system details page, where the user can grant permissions by
				// hand.
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
				startActivity(intent);
			}

		};

		dialogInfo.setTitle(t);
		dialogInfo.setLeftBtnText("暂不");
		dialogInfo.setRightBtnText("去设置");

		dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo,
				false);
		dialogVersion.show();
	}

	/**
	 * Prefix for the settings URI; joined with the package name, it forms the package: URI that
	 * the details page expects.
	 */
	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
}
