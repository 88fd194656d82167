/*
 * Shows a full-screen guide image; tapping the start button runs BActivity's startJurisdiction
 * step, and from its completeback callback the activity opens MainActivity and closes itself.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.BitmapHelper;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

/**
 * 引导页：第一次启动时由启动页打开，点"立即体验"后申请权限并进入主界面
 */
public class GuideActivity extends BActivity implements View.OnClickListener {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        imageView = (ImageView) findViewById(R.id.guide_img);
        // The picture is decoded through BitmapHelper.readBitMap and set as a bitmap, so onDestroy
        // has a bitmap reference to clear.
        imageView.setImageBitmap(BitmapHelper.readBitMap(this, R.mipmap.guide));
        findViewById(R.id.guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_start:
                // 与启动页一样，权限申请回调后再进入主界面
                startJurisdiction(new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object result) {
                        // Both steps run inside completeback, so the guide stays on screen until
                        // startJurisdiction invokes the callback.
                        goActivity(MainActivity.class);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view's reference to the decoded guide bitmap when the activity is destroyed.
        imageView.setImageBitmap(null);
    }
}
