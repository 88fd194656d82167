/*
 * Shows one live-stream or course entry in a list. setdata stores the item map and type, switches
 * the layout between a live block with start time and status and a course block with a price label
 * and viewing days, then sets the title and cover image. Tapping mainlayout sends the stored map
 * and type to NewVideoPlayerActivity inside a WebConfigure, so setdata must run before the row is
 * tapped.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播列表样式
 */
public class LiveBroadcastView extends LinearLayout  implements View.OnClickListener{
    public QFImageView  yisheng1;
    public TextView biaotitext;
    public TextView time;
    public TextView gongkaike;
    public TextView youxiaotime;
    public TextView  zhibozhuangtaitext;
    private RelativeLayout gongkaikelayout;
    public LinearLayout zhiboinglayout;
    public LinearLayout mainlayout;
    private Context context;
    /**
     * Item map and type code from the last setdata call, both used by onClick.
     */
    private Map datamap  ;
    private String webtype;
    public LiveBroadcastView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_broadcast_view, this);
        yisheng1 = (QFImageView)findViewById(R.id.yisheng1);
        biaotitext = (TextView)findViewById(R.id.biaotitext);
        time = (TextView)findViewById(R.id.time);
        gongkaike = (TextView)findViewById(R.id.gongkaike);
        youxiaotime = (TextView)findViewById(R.id.youxiaotime);
        zhibozhuangtaitext = (TextView)findViewById(R.id.zhibozhuangtaitext);
        gongkaikelayout = (RelativeLayout)findViewById(R.id.gongkaikelayout);
        zhiboinglayout = (LinearLayout)findViewById(R.id.zhiboinglayout);
        mainlayout  = (LinearLayout)findViewById(R.id.mainlayout);
        mainlayout.setOnClickListener(this);
    }

    //直播列表数据
    public void setdata(Map map,String type){
        // Type 17 is a live stream and 15 a course; any other type only updates the title and
        // image and leaves visibility as it was.
        datamap=map;
        webtype=type;
        if(type.equals("17")){
            //直播
            time.setVisibility(View.VISIBLE);
            gongkaikelayout.setVisibility(View.GONE);
            zhiboinglayout.setVisibility(View.VISIBLE);
            long nowtime=System.currentTimeMillis();//当前时间
            // Start and end come as text such as /Date(123)/: the characters from index 6 up to
            // the first )/ are parsed as milliseconds, so that example yields 123. A value without
            // )/ makes indexOf return -1, and substring throws.
            long kaishitime=Long.valueOf(StringUtil.nonEmpty(map.get("starttime")+"").substring(6,StringUtil.nonEmpty(map.get("starttime")+"").indexOf(")/")));
            long jieshutime=Long.valueOf(StringUtil.nonEmpty(map.get("endtime")+"").substring(6,StringUtil.nonEmpty(map.get("endtime")+"").indexOf(")/")));
            time.setText(Tool.getMilliToDatediy(StringUtil.nonEmpty(map.get("starttime")+""),"MM月dd日 HH:mm"));
                // Status compares the device clock with the window: before the start it shows not
                // started, from the start until before the end it shows live, and otherwise it
                // shows ended.
                if(nowtime<kaishitime){
                    zhibozhuangtaitext.setText("未开始");
                }else{
                    if(nowtime<jieshutime){
                        zhibozhuangtaitext.setText("正在直播中");
                    }else{
                        zhibozhuangtaitext.setText("已结束");
                    }
                }
        }else if(type.equals("15")){
            //公开课
            zhiboinglayout.setVisibility(View.GONE);
            // numtype 0 marks a paid course; any other value, including a missing one, gets the
            // public-course label.
            if(StringUtil.nonEmpty(map.get("numtype")+"").equals("0")){
                gongkaike.setText("收费课");
            }else{
                gongkaike.setText("公开课");
            }
            youxiaotime.setText("可观看天数 "+StringUtil.nonEmpty(map.get("pages")+""));
            time.setVisibility(View.GONE);
            gongkaikelayout.setVisibility(View.VISIBLE);
        }
        biaotitext.setText(StringUtil.nonEmpty(map.get("name")+""));
        // Cover width is SCREEN_WIDTH - 30 with a 349:164 ratio; for 1080 pixels the height is
        // 1050 / 349 * 164, about 493.4, cast to 493.
        yisheng1.setImageUrl(MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(map.get("img")+""), Config.SCREEN_WIDTH-30, (int)(((Config.SCREEN_WIDTH-30)/349.0)*164.0));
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
            case R.id.mainlayout:
                // The info map is a new HashMap built from datamap, so adding or removing its keys
                // later does not change the row's stored map.
                HashMap map=new HashMap(datamap);
                WebConfigure webInfo = new WebConfigure();
                webInfo.setType(webtype);
                webInfo.setNo(datamap.get("No")+"");
                webInfo.setImageUrl(MCBaseAPI.API_SERVER_ROOT + datamap.get("img") );//主图
                // name is cast to String, so that entry must be a String or null.
                webInfo.setTitle(StringUtil.nonEmpty((String) datamap.get("name")) );
                Intent intent = new Intent(context, NewVideoPlayerActivity.class);
                webInfo.setInfo(map);
                intent.putExtra("webConfigure", webInfo);
                context.startActivity(intent);
                break;
        }
    }
}
