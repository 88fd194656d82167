/*
 * A list item view that shows one topic from a map of fields and opens its detail web page when
 * tapped. The constructor inflates the layout, keeps the three thumbnail views in order and
 * listens for taps on the main layout only. setdata fills the date, text, thumbnails and counts
 * right away, then looks up the author by c_invitation_code and fills the name and avatar when
 * that reply arrives. onClick reads the map that setdata stored, so setdata must run before the
 * item is tapped. The context must be an Activity, and for taps a BaseFragmentActivity, because
 * both are cast.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicView extends LinearLayout implements View.OnClickListener {

    public TextView biaotitext;
    public TextView zhibozhuangtaitext;
    public QFImageView tpian1;
    public QFImageView tpian2;
    public QFImageView tpian3;
    public QFImageView touxiang;
    public TextView time;
    public TextView zuozhemane;
    public TextView leirontext;
    public TextView liulanliang;
    public TextView pinglunshu;
    public TextView dianzhan;
    /**
     * Holds tpian1 to tpian3 in display order, so setdata can pair view i with photo path i.
     */
    private List<Object> list = new ArrayList<Object>();
    public LinearLayout mainlayout;
    public LinearLayout tupianlayout;
    /**
     * setdata appends the full URLs for keys c_img9 to c_img11 here on every call.
     */
    final ArrayList<String> bigImgUrlList = new ArrayList<>();
    private Context context;
    /**
     * The last map passed to setdata, read later by the click handler to build the detail request.
     */
    private Map datamap;
    private YTBApplication application;

    public TopicView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.topicview_view, this);
        // This cast requires the context to be an Activity.
        application = (YTBApplication) ((Activity) context).getApplication();
        tpian1 = (QFImageView) findViewById(R.id.tpian1);
        tpian2 = (QFImageView) findViewById(R.id.tpian2);
        tpian3 = (QFImageView) findViewById(R.id.tpian3);
        touxiang = (QFImageView) findViewById(R.id.touxiang);
        time = (TextView) findViewById(R.id.time);
        zuozhemane = (TextView) findViewById(R.id.zuozhemane);
        leirontext = (TextView) findViewById(R.id.leirontext);
        liulanliang = (TextView) findViewById(R.id.liulanliang);
        pinglunshu = (TextView) findViewById(R.id.pinglunshu);
        dianzhan = (TextView) findViewById(R.id.dianzhan);
        mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
        tupianlayout = (LinearLayout) findViewById(R.id.tupianlayout);

        mainlayout.setOnClickListener(this);
        list.add(tpian1);
        list.add(tpian2);
        list.add(tpian3);
    }

    public void setdata(Map map) {
        this.datamap = map;
        // A missing key makes "" + null become the string "null" before StringUtil.nonEmpty sees
        // it, and every map read below does the same.
        time.setText(Tool.getMilliToDatediy(
                StringUtil.nonEmpty("" + map.get("marder_time")), "MM月dd日"));
        // The author name stays blank until the asynchronous lookup at the end of this method
        // fills it.
        zuozhemane.setText("");
        leirontext.setText(StringUtil.nonEmpty("" + map.get("c_description")));
        ArrayList<String> photoPath = new ArrayList<>();
        // Only non-empty paths are added, so photoPath holds up to three URLs in key order with no
        // gaps; if only c_img2 is set, it shows in tpian1.
        if (!StringUtil.nonEmpty("" + map.get("c_img1")).equals("")) {
            photoPath.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img1")));
        }
        if (!StringUtil.nonEmpty("" + map.get("c_img2")).equals("")) {
            photoPath.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img2")));
        }
        if (!StringUtil.nonEmpty("" + map.get("c_img3")).equals("")) {
            photoPath.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img3")));
        }
        if (!StringUtil.nonEmpty("" + map.get("c_img9")).equals("")) {
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img9")));
        }
        if (!StringUtil.nonEmpty("" + map.get("c_img10")).equals("")) {
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img10")));
        }
        if (!StringUtil.nonEmpty("" + map.get("c_img11")).equals("")) {
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT
                    + StringUtil.nonEmpty("" + map.get("c_img11")));
        }
        // The first photoPath.size() views are shown and the rest become INVISIBLE, which keeps
        // their space. The height is integer-divided by 110 before the multiply by 134: with
        // SCREEN_WIDTH 1080 the width is 340, 340 / 110 is 3, so the height is 402.
        for (int i = 0; i < 3; i++) {
            QFImageView imageView = (QFImageView) list.get(i);
            if (photoPath.size() > i) {
                imageView.setVisibility(View.VISIBLE);
                imageView
                        .setImageUrl(photoPath.get(i), R.mipmap.initialheadportrait,
                                (Config.SCREEN_WIDTH - 60) / 3, (Config.SCREEN_WIDTH - 60) / 3 / 110 * 134);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        //浏览量
        int c_browse_num = 0;
        if (!StringUtil.checkNull("" + map.get("c_browse_num"))) {
            // Parsing as float and then casting to int accepts values such as "12.0" and drops the
            // fraction.
            c_browse_num = (int) Float.parseFloat(StringUtil.nonEmpty(""
                    + map.get("c_browse_num")));
        }
        //评论数
        int c_reply_num = 0;
        if (!StringUtil.checkNull("" + map.get("c_reply_num"))) {
            c_reply_num = (int) Float.parseFloat(StringUtil.nonEmpty(""
                    + map.get("c_reply_num")));
        }
        //点赞数
        int c_useful_num = 0;
        if (!StringUtil.checkNull("" + map.get("c_useful_num"))) {
            c_useful_num = (int) Float.parseFloat(StringUtil.nonEmpty(""
                    + map.get("c_useful_num")));
        }
        // "###.0" always prints one decimal. A count above 9999 is divided by 10000 and gets the 万
        // suffix: 123456 gives 12.3456, shown as "12.3万", and 10000 shows as "1.0万". 9999 is
        // printed as it is.
        DecimalFormat df = new DecimalFormat("###.0");
        if (c_browse_num > 9999) {
            float number = (float) (c_browse_num / 10000.0);
            liulanliang.setText(df.format(number) + "万");
        } else {
            liulanliang.setText(c_browse_num + "");
        }
        if (c_reply_num > 9999) {
            float number = (float) (c_reply_num / 10000.0);
            pinglunshu.setText(df.format(number) + "万");
        } else {
            pinglunshu.setText(c_reply_num + "");
        }
        if (c_useful_num > 9999) {
            float number = (float) (c_useful_num / 10000.0);
            dianzhan.setText(df.format(number) + "万");
        } else {
            dianzhan.setText(c_useful_num + "");
        }
        // The no-argument Handler binds to the looper of the thread calling setdata. The author
        // lookup is keyed by the topic's c_invitation_code.
        new DataRequestSynchronization(new Handler(), context).getPetOwerInfo(
                StringUtil.nonEmpty("" + map.get("c_invitation_code")),
                new DataRequestSynchronization.GetDataCallBack() {
                    @Override
                    public void completeback(Object object) {
                        // A null result leaves the name blank and the avatar unchanged.
                        if (object != null) {
                            Log.i("doctor", "object:" + object);
                            PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                            zuozhemane.setText("" + petOwerInfo.getC_name());
                            // The default avatar is set first so it shows while the remote image
                            // loads at 30 dp square.
                            touxiang.setImageResource(R.mipmap.chongzhu_moren_touxiang);
                            touxiang
                                    .setImageUrl(
                                            MCBaseAPI.API_SERVER_ROOT
                                                    + petOwerInfo.getC_headportrait(),
                                            R.mipmap.chongzhu_moren_touxiang,
                                            (int) (30 * Config.DENSITY),
                                            (int) (30 * Config.DENSITY));

                        }
                    }
                });
    }

    /**
     * Starts act2 with CLEAR_TOP and one string extra under the key name, then plays the
     * slide-left transition.
     */
    protected void goActivity(String name, String title, Class<?> act2) {
        Intent intent = new Intent(context, act2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainlayout:
                ((BaseFragmentActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object object) {
                        // The info map carries the topic id and the logged-in user's invitation
                        // code, or "" when nobody is logged in.
                        HashMap newmap = new HashMap();
                        newmap.put("c_id", StringUtil.nonEmpty("" + datamap.get("c_id")));
                        newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                        WebConfigure webConfigure = new WebConfigure();
                        webConfigure.setType("38");
                        webConfigure.setCid(StringUtil.nonEmpty("" + datamap.get("c_id")));
                        webConfigure
                                .setC_description(StringUtil.nonEmpty("" + datamap.get("c_invitation_code")));
                        webConfigure.setNo(StringUtil.nonEmpty("" + datamap.get("c_con_no")));
                        webConfigure.setTitle(StringUtil.nonEmpty("" + datamap.get("c_description")));
                        webConfigure.setInfo(newmap);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure", webConfigure);
                        // The reply count is passed as a raw string under "huifunum", along with
                        // the description and id.
                        intent.putExtra("huifunum", StringUtil.nonEmpty("" + datamap.get("c_reply_num")));
                        intent.putExtra("c_description", StringUtil.nonEmpty("" + datamap.get("c_description")));
                        intent.putExtra("c_id", StringUtil.nonEmpty("" + datamap.get("c_id")));
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }
}
