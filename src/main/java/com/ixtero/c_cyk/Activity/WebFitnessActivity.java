/*
 * Shows a web page in a WebView and lets that page send a health-record card back through a
 * JavaScript bridge. onCreate adds the shared title bar, then reads the login invitation code and
 * the page address from the intent extra "url", then builds the web view and the header. When the
 * page calls getdateBase64, the payload is decoded and turned into a card object. The card goes
 * back to the caller as the activity result and out as a broadcast, and then the activity closes.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFitnessActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout content_ll;
	/**
	 * Shown, updated and hidden by WebChromeClient.onProgressChanged, so getWebView assigns it
	 * before it starts the load.
	 */
	private ProgressBar progressbar;// 要显示网页加载的进度--放进度条的
	
	private LinearLayout content;
	private WebView webView;

	/**
	 * Appending "" turns a null invitation code into the text "null".
	 */
	private String loginUserNo = "";
	private WebConfigure webConfigure;
	private String detailType = "";// 网页打开类型
	private String no = "";
	private String url;// 网页打开地址
	private List<Object> list = new ArrayList<Object>();
	int count = 10;
	protected Dialog dialogVersion;
	private static final int WEBACTIVITY = 1111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入公共头部
		addContentView(initBar(R.layout.activity_web_detail1),
				params);
		if(application != null && application.getLoginUserInfo() != null){
			loginUserNo = application.getLoginUserInfo().getC_invitation_code() + "";
		}
		url = getIntent().getStringExtra("url");
		Log.i("WebDetail1Activity", "url:" + url);
		// initView reads url and starts the load right away, so url has to be set before this
		// call.
		initView();
		initTop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化头部
	 */
	private void initTop() {
		back.setVisibility(View.VISIBLE);
		right_img.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams para = right_img.getLayoutParams();
		// The icon is a square one fifteenth of the screen width; with Config.SCREEN_WIDTH 1080 it
		// is 72 px on each side.
		para.height = Config.SCREEN_WIDTH / 15;
		para.width = Config.SCREEN_WIDTH / 15;
		right_img.setLayoutParams(para);
		
		ViewGroup.LayoutParams para1 = rightImg1.getLayoutParams();
		para1.height = Config.SCREEN_WIDTH / 15;
		para1.width =  Config.SCREEN_WIDTH / 15;
		rightImg1.setLayoutParams(para1);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackKey();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		content_ll = (LinearLayout) findViewById(R.id.content_ll);
		initWebView();
	}

	

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private View getWebView() {
		// The layout is inflated with no parent; it takes its place in the screen when initWebView
		// adds it to content_ll.
		View view = LayoutInflater.from(this).inflate(
				R.layout.web_detail_webview, null);
		progressbar = (ProgressBar) view.findViewById(R.id.webProgressBar);
		webView = (WebView) view.findViewById(R.id.webview);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches getdateBase64 through this name, for example
		// window.androidJsIntface.getdateBase64(data).
		webView.addJavascriptInterface(new JavascriptInterface(
				WebFitnessActivity.this), "androidJsIntface");
		// Each override only calls super, so links, page events and errors keep the default
		// WebView handling.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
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
		// Clearing history before the first load means goBack in onClick stops at this page, and
		// the next back press finishes the activity.
		webView.clearHistory();
		webView.loadUrl(url);
		return view;
	}

	/**
	 * 加载WebView
	 */
	private void initWebView() {
		content_ll.addView(getWebView());
	}

	
	/**
	 * 进度条的配置
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// 这里可以更改 网页加载的效果 默认的是progressbar
			if (progress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(progress);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上页
		case R.id.left_tubiao_1:
			if (null != webView) {
				// 返回上一个url的面。 如果当前不是编辑器第一次加载页面，会跳转到上一个页面
				// 若是第一次，就直接返回上个activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					// 销毁当前的Activity----为了与finish这个方法区分开来----finishAnim(); 是带动画的销毁activity
					finishAnim();
				}
			} else {
				// 销毁当前的Activity----为了与finish这个方法区分开来----finishAnim(); 是带动画的销毁activity
				finishAnim();
			}
			break;
		}
	}

	
	private void goPersonalInfo(String no) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void getdateBase64(String data) {
			try {
				// The Base64 text is ASCII, so the GBK byte conversion leaves it unchanged; the
				// decoded bytes become a string in the platform default charset.
				Log.i("JavascriptInterface", "js通信接口 data = " + new String(Base64
						.decode(data.getBytes("GBK"), Base64.DEFAULT)));
				String st = new String(Base64
						.decode(data.getBytes("GBK"), Base64.DEFAULT));

				// The payload must be a JSON object whose "result" entry is a string holding a
				// JSON object of record fields.
				JSONObject json = new JSONObject(st);
				String result = json.getString("result");
				Map m = (Map) JSON.parseObject(result);
				// The parsed map is copied into a plain HashMap, which is stored whole under
				// "info".
				HashMap map = new HashMap(m);
				
				com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
				info.put("type", "45");
				info.put("no", map.get("c_no"));
				info.put("title", "健康档案");
				// A key missing from the record shows up as "null" in this text, for example
				// "名称(null)".
				info.put("describe","名称("+map.get("watch_name")+") 性别("+map.get("gender")+")绝育情况("+map.get("c_sterilization")+")");
				// The image path is appended to the server root as it is, so a head_portrait of
				// "a.png" yields API_SERVER_ROOT + "a.png".
				info.put("smallimg", MCBaseAPI.API_SERVER_ROOT+map.get("head_portrait"));
				info.put("info", map);

				// String.valueOf gives the card's JSON text, which both the result and the
				// broadcast carry.
				final String extraData = String.valueOf(info);
				Intent intent = new Intent();
				intent.setAction("com.huyi.mcy.activity.hospitalitem");
				intent.putExtra("extraData", extraData);
				intent.putExtra("message", info.get("title")+"");
				// The same extras go to setResult and sendBroadcast, so a caller waiting for a
				// result and any receiver of this action both get the card.
				setResult(RESULT_OK, intent);				
				Intent intent7 = new Intent();
				intent7.setAction("com.huyi.mcy.activity.hospitalitem");
				intent7.putExtra("extraData", extraData);
				intent7.putExtra("message", info.get("title")+"");
				sendBroadcast(intent7);
				finishAnim();
				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
