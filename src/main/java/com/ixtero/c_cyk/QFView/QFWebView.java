/*
 * A vertical layout with a thin horizontal progress bar above a JavaScript-enabled WebView. Each
 * page load resets an error code, which onReceivedError may overwrite, and onPageFinished reports
 * it to WebLoadCompleteBlack. When showBigImageType is 1, finished pages get a script that sends
 * every image URL and the tapped one to the "imagelistner" bridge. The bridge opens
 * ImagePagerActivity at that image.
 */
package com.ixtero.c_cyk.QFView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 带加载进度条的网页控件。setShowBigImageType(1) 后点网页里的图片打开看大图，-1 不打开；
 * 每次页面加载完回调 WebLoadCompleteBlack（errorCode 为 0 表示成功）
 */
public class QFWebView extends LinearLayout {

    public interface WebLoadCompleteBlack {
        void onComplete(int errorCode, String url);
    }

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Only the value 1 enables the image viewer; every other value, including the default -1,
     * leaves images alone.
     */
    private int showBigImageType = -1;
    /**
     * Holds the last error code for the current page load; 0 means no error was reported.
     */
    private int errorCode = 0;
    private WebLoadCompleteBlack webLoadCompleteBlack;
    private Context context;

    public QFWebView(Context context) {
        super(context);
        init(context);
    }

    public QFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall; at density 3 that is 9 px.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView.getSettings().setJavaScriptEnabled(true);
        // The name "imagelistner" must match window.imagelistner in the script injected in
        // onPageFinished.
        webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 percent and reappears when a new load reports less than
                // 100.
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at the start of each page, so an error from an earlier page is not
                // reported for this one.
                errorCode = 0;
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                super.onReceivedError(view, code, description, failingUrl);
                // If several errors arrive, only the last one is kept.
                errorCode = code;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked at the end of each load, so a type change applies from the next finished
                // page.
                if (showBigImageType == 1) {
                    // 给网页里的图片加点击：把全部图片地址和点中的那张交给 imagelistner
                    String js = "javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\");"
                            + "var lis = [];"
                            + "for (var i = 0; i < objs.length; i++) { lis.push(objs[i].src); }"
                            + "for (var i = 0; i < objs.length; i++) {"
                            + "objs[i].onclick = function () { window.imagelistner.openImages(this.src, JSON.stringify(lis)); };"
                            + "}})()";
                    // Running the script through loadUrl replaces the onclick of every img on the
                    // page each time a page finishes.
                    view.loadUrl(js);
                }
                // Called on every finished page, including failed ones; a non-zero errorCode marks
                // the failure.
                if (webLoadCompleteBlack != null) {
                    webLoadCompleteBlack.onComplete(errorCode, url);
                }
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 1：点网页里的图片看大图；-1：不处理
     */
    public void setShowBigImageType(int type) {
        this.showBigImageType = type;
    }

    public void setWebLoadCompleteBlack(WebLoadCompleteBlack webLoadCompleteBlack) {
        this.webLoadCompleteBlack = webLoadCompleteBlack;
    }

    /**
     * 网页里的 js 调用
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void openImages(String img, String images) {
            // Checked again here because a page that already carries the script keeps calling the
            // bridge after the type changes.
            if (showBigImageType != 1) {
                return;
            }
            // images is the JSON array text built by the injected script, in page order.
            JSONArray json = JSON.parseArray(images);
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < json.size(); i++) {
                imageUrls.add(json.getString(i));
            }
            // An image not found in the list gives indexOf -1, and the viewer then opens at index
            // 0.
            int index = Math.max(imageUrls.indexOf(img), 0);
            // The viewer is started from the context the view was built with.
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", index);
            context.startActivity(intent);
        }
    }
}
