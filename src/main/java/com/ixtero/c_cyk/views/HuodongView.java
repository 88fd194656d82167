/*
 * Shows one activity banner: setdata stores the activity's map and loads its Remarks2 image into
 * yisheng1, or hides the image when that field is empty. Tapping the banner asks the hosting
 * BaseFragmentActivity to run startJurisdiction with code 2, and its callback builds a type 13
 * WebConfigure from the stored map and opens WebDetailActivity. setdata must run before the banner
 * can be tapped, since the callback reads datamap.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class HuodongView extends LinearLayout implements View.OnClickListener {
    public TextView biaotitext;
    public RoundedImageView yisheng1;
    public TextView time;
    public TextView dianzhan;
    public TextView liulanliang;
    public TextView liulanliang1;
    public TextView zuozhe_mane;
    public LinearLayout pingluolayot;
    public TextView pinglunshu;
    public TextView leirontext;
    public LinearLayout toutiaolayout;
    private Context context ;
    /**
     * Map from the last setdata call, read later by the click callback.
     */
    private Map datamap  ;
    public HuodongView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.huodonglayout_view, this);
        yisheng1=(RoundedImageView)findViewById(R.id.yisheng1);

        // The view itself is the click listener, and onClick picks the action by view id.
        yisheng1.setOnClickListener(this);
    }
    public void setdata(Map map){
        datamap=map;
        // Remarks2 is joined with an empty string, so a missing value becomes the text null before
        // checkNull checks it.
        if(StringUtil.checkNull(map.get("Remarks2")+"")){
            yisheng1.setVisibility(View.GONE);
        }else{
            yisheng1.setVisibility(View.VISIBLE);
            // Banner width is SCREEN_WIDTH - 30 and its height keeps a 20:9 ratio: for 1080 pixels
            // that is 1050 by 1050 / 20 * 9 = 472.5, cast to 472. defaultimage shows while loading
            // and on error.
            Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(map.get("Remarks2")+"")).resize(Config.SCREEN_WIDTH-30,(int)(((Config.SCREEN_WIDTH-30)/20.0)*9.0)).centerCrop().placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(yisheng1);
        }
    }

    //页面跳转
    protected void goActivity(String name, String b_no, Class<?> act2) {
        // Launches act2 with one string extra, FLAG_ACTIVITY_CLEAR_TOP and a slide-left
        // transition; the context must be an Activity.
        Intent intent = new Intent(context, act2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, b_no);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cast needs the view's context to be a BaseFragmentActivity; the page opens only
            // when startJurisdiction calls the callback.
            case R.id.yisheng1:
                ((BaseFragmentActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object object) {
                        WebConfigure webInfo=new WebConfigure();
                        webInfo.setType("13");
                        webInfo.setNo(StringUtil.nonEmpty(datamap.get("Activityno") + ""));
                        webInfo.setDescribe(StringUtil.nonEmpty(datamap.get("Description")+""));
                        webInfo.setImageUrl(StringUtil.nonEmpty(datamap.get("Remarks2") + ""));//主图
                        webInfo.setTitle(StringUtil.nonEmpty(datamap.get("Activitytitle") + ""));
                        // Only activity type 4 carries a direct URL, taken from Remark1; other
                        // types leave it unset.
                        if(StringUtil.nonEmpty(datamap.get("Activitytype") + "").equals("4")){
                            webInfo.setUrl(StringUtil.nonEmpty(datamap.get("Remark1")+""));
                        }
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure", webInfo);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }
}
