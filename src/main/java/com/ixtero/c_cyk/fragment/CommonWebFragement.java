/*
 * Shows a web page from the "url" argument, falling back to a fixed default address, in a custom
 * web view that opens links in place, shows load progress in a bar and offers a floating
 * back-to-top button. onCreateView only inflates and reads the URL; init runs from
 * onActivityCreated, adds the button, loads the page and wires the clients and listeners. The
 * sizes of the container and the button are captured once in a pre-draw callback, and the scroll
 * listener uses them to place the button near the bottom right.
 */
package com.ixtero.c_cyk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.MyWebview;

public class CommonWebFragement extends BaseFragment{


    private View view;
    private MyWebview webView;
    private ProgressBar progressBar;
    private String url;
    private ImageView toTop;
    /**
     * Container and button sizes in pixels; all are zero until the first pre-draw, so a scroll
     * before then gives a 0 by 0 button.
     */
    private int layoutW,layoutH,toTopW,toTopH;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragement_common_web, null);

        // getArguments() must be non-null here.
        url = getArguments().getString("url", "http://www.baidu.com");
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.common_web_rl);
        // Created in code and kept hidden until the page is scrolled more than one view height.
        toTop = new ImageView(getActivity());
        toTop.setImageResource(R.mipmap.top);
        toTop.setVisibility(View.GONE);
        layout.addView(toTop);
        webView = (MyWebview) view.findViewById(R.id.common_web_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.common_web_progressbar);
        webView.clearHistory();//清除浏览历史记录
        webView.loadUrl(url);//加载网页
        ii("GotyePlayActivity:" + url);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存网页
        // JavaScript is enabled for every page loaded in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制网页在WebView中去打开，如果为false调用系统浏览器或第三方浏览器打开
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 载入进度改变而触发
                if (newProgress == 100) {
                    // 如果全部载入,隐藏进度对话框
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A bar hidden at 100% is shown again when a later page starts loading.
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setOnCustomScroolChangeListener(new MyWebview.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Places the button 40 pixels in from the right and bottom: in a 1080 by 1920
                // container the 100-pixel button gets left margin 940 and top margin 1780. The top
                // margin uses the width, which equals the height at 100.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toTopW, toTopH);
                layoutParams.setMargins(layoutW - toTopW-40, layoutH - toTopW-40, 40, 40);
                toTop.setLayoutParams(layoutParams);
                // The button appears once the scroll offset passes one view height.
                if (webView.getScrollY() > webView.getMeasuredHeight()) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.GONE);
                }
            }
        });
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                layoutW = layout.getMeasuredWidth();
                layoutH = layout.getMeasuredHeight();
                toTopW = 100;
                toTopH = 100;
                // Removing the listener makes the sizes a one-time measurement; returning true
                // lets the frame draw.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top without animation and hides the button at once,
                // without waiting for the scroll callback.
                webView.setScrollY(0);
                toTop.setVisibility(View.GONE);

            }
        });
    }
}
