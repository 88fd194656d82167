/*
 * Extends WebView with a thin progress bar pinned to the top of the visible area and a bridge to
 * an image viewer. After each page finishes, injected JavaScript gathers the src of every element
 * with class E_img_ph, swaps samllimg for bigimg, and wires each image's click to openImages on
 * the object registered as imagelistner. openImages prefixes every collected path with URL, finds
 * the clicked image among them and starts ImagePagerActivity with the list and index. The bar
 * follows scrolling and hides when loading reaches 100.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.util.ArrayList;

public class MyWebview extends WebView {

	private boolean is_gtetdate=false;
	/**
	 * Prefix joined to each image path in openImages; seturl replaces it and takes effect on the
	 * next click.
	 */
	private String URL = MCBaseAPI.POST_IMG_URL;
	private String Mark = "WebDetailActivity";
	private Context context;


	public MyWebview(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private ProgressBar progressbar;
	public void init() {
		// Keeps only the simple class name of the context, e.g. a.b.WebDetailActivity gives
		// WebDetailActivity.
		String[] tem =  context.getClass().getName().split("\\.");
		Mark = tem[tem.length-1];

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params let onScrollChanged move the 5-pixel bar by x and y; its width
		// matches the parent.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));
		addView(progressbar);
		this.setWebChromeClient(new WebChromeClient());
		// JavaScript must be on for the injected script and the bridge call to run.
		this.getSettings().setJavaScriptEnabled(true);

		this.getSettings().setDefaultTextEncodingName("gb2312");
		// Pages reach this object as window.imagelistner, the name the injected script calls.
		this.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");
		this.setWebViewClient(new android.webkit.WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				
				return super.shouldOverrideUrlLoading(view, url);
			}

			/**
			 * 页面加载结束
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("JavascriptInterface", "url = " + url);
				// Each replace uses a regex without the g flag, so only the first samllimg in a
				// path changes; the list is built when the function runs, so images added later
				// are not in it.
				String js = " function adrAppFunctionGetImages() {"
						+ "var lis = [];"
						+ "var objs = document.getElementsByClassName(\"E_img_ph\");"
						+ "for (var i = 0; i < objs.length; i++) {"
						+ "var done = objs[i].getAttribute(\"src\").toString().replace(/samllimg/, \"bigimg\");"
						+ "lis.push(done);"
						+ "};"
						+ "for (var i = 0; i < objs.length; i++) {"
						+ "objs[i].onclick = function () {"
						+ "var dones = this.src.toString().replace(/samllimg/, \"bigimg\");"
						+ "window.imagelistner.openImages(dones, JSON.stringify(lis));"
						+ "}}}";
				// The first load defines the function in the page and the second calls it, so this
				// order is required.
				loadUrl("javascript:" + js);
				Log.i("JavascriptInterface", "js = " + js);
				loadUrl("javascript:adrAppFunctionGetImages()");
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
	}
	/**
	 * 设置大图地址的前缀
	 */
	public void seturl(String url){
		URL=url;
	}
	/**
	 * 设置类型标记
	 * @param type
	 */
	public void settype(boolean type){
		this.is_gtetdate=type;
	}
	public interface ScrollInterface {
		public void onSChanged(int l, int t, int oldl, int oldt);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface t) {
		this.mScrollInterface = t;
	}

	public ScrollInterface mScrollInterface;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		AbsoluteLayout.LayoutParams lp = (LayoutParams) progressbar
				.getLayoutParams();
		// Moving the bar to the scroll offset keeps it at the top-left of the visible area instead
		// of scrolling away with the content.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so a new load makes it
			// reappear.
			if (newProgress == 100) {
				// 网页加载完成
				progressbar.setVisibility(GONE);
			} else {
				// 加载中
				if (progressbar.getVisibility() == GONE) {
					progressbar.setVisibility(VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	ValueCallback<Uri> mUploadMessage;

	@Override
	public WebSettings getSettings() {
		return super.getSettings();
	}

	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
	}
	
	// 与js交互时用到的方法，在js里直接调用的
        public class JavascriptInterface {
            private Context context;

            public JavascriptInterface(Context context) {
                this.context = context;
            }

            /**
             * 与js交互时用到的方法，在js里直接调用的
             *
             * @param img
             * @param images
             */
            @android.webkit.JavascriptInterface
            public void openImages(String img, String images) {
                Log.i("JavascriptInterface", "img = " + img);
                Log.i("JavascriptInterface", "images = " + images);
                // images is the JSON array string built by JSON.stringify in the injected script;
                // each element is joined to URL as text.
                JSONArray json = JSON.parseArray(images);
				ArrayList<String> imageUrls = new ArrayList<>();
                for (Object imgs:json){
                	String uri = URL+imgs;
					imageUrls.add(uri);
				}
                //将集合全部传递过去，然后跳转到另外一个页面显示
                int e = 0;

				System.out.println(img);
				System.out.println(images);
				System.out.println(imageUrls);

				// Linear search for the clicked image among the prefixed URLs; if none equals img,
				// the index stays 0 and the viewer opens at the first image.
				for (int i=0;i<imageUrls.size();i++){
					String uri = imageUrls.get(i)+"";
					Log.i("url", uri);
					Log.i("url", img);
					if(uri.equals(img)){
						e = i;
						break;
					}
				}
                // Uses the context given to the constructor; the extras carry the full list and
                // the start index.
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("image_index", e);
                context.startActivity(intent);

            }
        }
}
