/*
 * A LinearLayout that inflates the header layout and hands its advertisement list to the
 * AdvertisementView inside it. The list constructor stores advs before initView, because initView
 * calls initAd, which passes advs to setType. The XML constructors leave advs empty.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.costomView.HeaderView.AdvertisementView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告区域
 */

public class TrainAdvertisemenView extends LinearLayout {
    private AdvertisementView adView;
    private LinearLayout ll,new_ll;
    protected DisplayImageOptions options;
    private List modules = new ArrayList();
    private Context context;
    private List advs = new ArrayList();
    private int num, type;

    public TrainAdvertisemenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public TrainAdvertisemenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainAdvertisemenView(Context context, List advs) {
        super(context);
        this.context = context;
        this.advs = advs;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_home_header, this);
        adView =  findViewById(R.id.ad_view);
        ll =  findViewById(R.id.banner_btn_ll);
        new_ll =  findViewById(R.id.banner_btn_new);

        // Padding is 15 raw pixels at the top and bottom, not scaled by density.
        adView.setPadding(0,15,0,15);
        Log.i("adView","adView" +adView);
        initAd();
    }

    /**
     * 初始化轮播图
     */
    public void initAd() {
        // Passes the current advs list; calling this again after changing advs reapplies it.
        adView.setType(context, advs);
    }
}
