/*
 * Full-screen splash ad overlay that shows a placeholder image, hides itself after five seconds or
 * when skip is tapped, and requests the ad list with the argument "5". On a SUCCESS reply the
 * first ad goes to the AdImageView, which then handles image loading and taps, and the skip button
 * is shown. The request and the timer both start during construction, in initView.
 */
package com.ixtero.c_cyk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.List;

/**
 * 全屏的广告背景
 */
public class FullScreenAdView extends LinearLayout {
    private Context context;
    private AdImageView imageView;
    private TextView skip;
    /**
     * Message code for the delayed self-hide.
     */
    private final static int remove = 0x457;

    public FullScreenAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public FullScreenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's children are attached directly to it.
        inflater.inflate(R.layout.view_full_screen_advertisment,this);
        imageView = (AdImageView) findViewById(R.id.ad_iv);
        skip = (TextView) findViewById(R.id.skip_tv);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the view; the pending timed message still arrives later and hides it
                // again.
                setVisibility(GONE);
            }
        });
        uploadData();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so the view
     * must be created on a thread with a Looper.
     */
    private Handler loadHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case remove:
                    // Clears any other queued hide messages so the view is hidden only once by
                    // this handler.
                    loadHander.removeMessages(remove);
                    setVisibility(GONE);
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void uploadData(){
        // setBackground exists from API 16, which the TargetApi annotation declares to lint; the
        // placeholder stays behind the ad image.
        imageView.setBackground(getResources().getDrawable(R.mipmap.guide));
        Message message = new Message();
        message.what = remove;
        // The five-second hide runs whether or not the ad request has finished.
        loadHander.sendMessageDelayed(message,5000);
        new DataRequestSynchronization(new Handler(),context).uploadadvertlistnews("5", new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // Only a SUCCESS code is handled; for any other code the placeholder stays until
                // the timer hides the view.
                if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                    List list = (List) base.getResult();
                    // The raw result list is turned into text with toString and parsed by fastjson
                    // into Advertisement objects.
                    List<Advertisement> advs = JSON.parseArray(list.toString(), Advertisement.class);
                    Log.i("advView", "advs:" + advs);
                    // Only the first ad is used, and the skip button becomes visible only when an
                    // ad was set.
                    if(advs!=null&&advs.size()>0){
                        imageView.setAdvertisement(advs.get(0));
                        skip.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
