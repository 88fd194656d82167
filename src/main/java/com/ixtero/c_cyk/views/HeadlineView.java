/*
 * Shows one news or health-article row and opens its detail page when tapped. setdata stores the
 * map and type, then fills the title, date, author and summary from one of two key sets. Type "3"
 * uses the news keys and hides the counter row; every other type uses the c_ keys and shows the
 * browse, reply and useful counts. onClick reads the stored map and type again to build a
 * WebConfigure for WebDetailActivity, so setdata must run before the row can be tapped.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面头条资讯item
 */
public class HeadlineView extends LinearLayout implements View.OnClickListener {
    public LinearLayout mainlayout;
    public TextView biaotitext;
    public TextView time;
    public TextView zuozhe_mane;
    public TextView leirontext;
    public QFImageView yisheng1;
    public LinearLayout pingluolayot;
    public TextView dianzhan;
    public TextView pinglunshu;
    public TextView liulanliang1;
    private Context context;
    private YTBApplication application;
    private String webtype;
    private Map datamap;

    /**
     * Inflates headline_view, binds its children and routes taps on the whole row to this class's
     * onClick; the context must be an Activity because of the cast.
     */
    public HeadlineView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.headline_view, this);
        application = (YTBApplication) ((Activity) context).getApplication();
        yisheng1 = (QFImageView) findViewById(R.id.yisheng1);
        biaotitext = (TextView) findViewById(R.id.biaotitext);
        time = (TextView) findViewById(R.id.time);
        zuozhe_mane = (TextView) findViewById(R.id.zuozhe_mane);
        leirontext = (TextView) findViewById(R.id.leirontext);
        pingluolayot = (LinearLayout) findViewById(R.id.pingluolayot);
        mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
        liulanliang1 = (TextView) findViewById(R.id.liulanliang1);
        pinglunshu = (TextView) findViewById(R.id.pinglunshu1);
        dianzhan = (TextView) findViewById(R.id.dianzhan1);

        mainlayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     *
     * @param map
     */
    public void setdata(Map map, String type) {
        // Kept for onClick, which reads the same keys later.
        this.datamap = map;
        this.webtype = type;
        // type must be non-null; only the exact string "3" selects the news key set.
        if (type.equals("3")) {
            pingluolayot.setVisibility(GONE);
            // Appending "" turns a missing value into the text "null" before StringUtil.nonEmpty
            // receives it; the same pattern is used for every key.
            biaotitext.setText(StringUtil.nonEmpty(map.get("NewsTitle") + ""));
            time.setText(Tool.getMilliToDatediy(StringUtil.nonEmpty(map.get("Newsdate") + ""), "MM月dd日"));
            zuozhe_mane.setText("作者：" + StringUtil.nonEmpty(map.get("Remarks3") + ""));
            leirontext.setText(StringUtil.nonEmpty(map.get("Remarks1") + ""));
            // Without an image the summary gets two lines ending in an ellipsis; with an image the
            // summary is cut to one line and the image is shown.
            if (StringUtil.checkNull(map.get("SmallImg") + "")) {
                yisheng1.setVisibility(View.GONE);
                leirontext.setLines(2);
                leirontext.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                yisheng1.setVisibility(View.VISIBLE);
                leirontext.setLines(1);
                // The image box is the screen width less 30 pixels wide and keeps a 349:164 ratio;
                // for example, a 1080-pixel screen gives a width of 1050 and a height of
                // 1050/349*164 ≈ 493.4, which is truncated to 493.
                yisheng1.setImageUrl(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(map.get("SmallImg") + ""), R.mipmap.defaultimage, Config.SCREEN_WIDTH - 30, (int) (((double) (Config.SCREEN_WIDTH - 30) / (double) 349) * 164));
            }
        } else {
            pingluolayot.setVisibility(VISIBLE);
            biaotitext.setText(StringUtil.nonEmpty(map.get("c_title") + ""));
            time.setText(Tool.getMilliToDatediy(StringUtil.nonEmpty(map.get("marder_time") + ""), "MM月dd日"));
            zuozhe_mane.setText("作者：" + StringUtil.nonEmpty(map.get("c_fileauthor") + ""));
            leirontext.setText(StringUtil.nonEmpty(map.get("c_remarks_text") + ""));
            if (StringUtil.checkNull(map.get("c_img") + "")) {
                yisheng1.setVisibility(View.GONE);
                leirontext.setLines(2);
                leirontext.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                yisheng1.setVisibility(View.VISIBLE);
                leirontext.setLines(1);
                leirontext.setEllipsize(TextUtils.TruncateAt.END);
                // Picasso resizes to the same box, center-crops, and shows the default image while
                // loading and on error.
                Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty(map.get("c_img") + ""))
                        .resize(Config.SCREEN_WIDTH - 30, (int) (((double) (Config.SCREEN_WIDTH - 30) / (double) 349) * 164))
                        .centerCrop().placeholder(R.mipmap.defaultimage)
                        .error(R.mipmap.defaultimage)
                        .into(yisheng1);
            }
            // Counts may arrive as decimal strings such as "12.0"; they are parsed as float and
            // truncated to int. A value that StringUtil.checkNull flags becomes 0, and a
            // non-numeric string makes Float.parseFloat throw NumberFormatException out of
            // setdata.
            int liulian, pinglun, dianzan;
            if (StringUtil.checkNull(map.get("c_browse_num") + "")) {
                liulian = 0;
            } else {
                liulian = (int) Float.parseFloat(StringUtil.nonEmpty(map.get("c_browse_num") + ""));
            }

            if (StringUtil.checkNull(map.get("c_reply_num") + "")) {
                pinglun = 0;
            } else {
                pinglun = (int) Float.parseFloat(StringUtil.nonEmpty(map.get("c_reply_num") + ""));
            }

            if (StringUtil.checkNull(map.get("c_useful_num") + "")) {
                dianzan = 0;
            } else {
                dianzan = (int) Float.parseFloat(StringUtil.nonEmpty(map.get("c_useful_num") + ""));
            }

            // Counts above 9999 are shown in units of ten thousand with one decimal: 12345 becomes
            // 1.2345, which formats as "1.2" plus the 万 suffix, while 9999 stays "9999".
            DecimalFormat df = new DecimalFormat("###.0");
            if (liulian > 9999) {
                float liulian1 = (float) (liulian / 10000.0);
                liulanliang1.setText(df.format(liulian1) + "万");
            } else {
                liulanliang1.setText(liulian + "");
            }

            if (pinglun > 9999) {
                float pinglun1 = (float) (pinglun / 10000.0);
                pinglunshu.setText(df.format(pinglun1) + "万");
            } else {
                pinglunshu.setText(pinglun + "");
            }

            if (dianzan > 9999) {
                float dianzan1 = (float) (dianzan / 10000.0);
                dianzhan.setText(df.format(dianzan1) + "万");
            } else {
                dianzhan.setText(dianzan + "");
            }

        }

    }

    /**
     * 页面跳转
     */
    protected void goActivity(String name, String calue, Class<?> act2) {
        // Launches act2 with one string extra and CLEAR_TOP, so an existing instance of that
        // activity in the task is brought forward and the activities above it are closed; the
        // left-push animation is then applied.
        Intent intent = new Intent(context, act2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, calue);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        // Only the row layout is registered with this listener, so any other id falls through.
        switch (v.getId()) {
            // 点击跳转到Web页面
            case R.id.mainlayout:
                Intent intent = new Intent(context, WebDetailActivity.class);
                WebConfigure webConfigure = new WebConfigure();
                webConfigure.setType(webtype);
                // For type "3" the detail page gets the news No, title, summary and small-image
                // path, built with "" + so missing keys become the text "null".
                if (webtype.equals("3")) {
                    webConfigure.setNo("" + datamap.get("No"));
                    webConfigure.setTitle("" + datamap.get("NewsTitle"));
                    webConfigure.setDescribe("" + datamap.get("Remarks1"));
                    webConfigure.setImageUrl("" + datamap.get("SmallImg"));
                } else if (webtype.equals("36")) {
                    Map newmap = new HashMap();
                    newmap.put("c_no", StringUtil.nonEmpty(datamap.get("c_no") + ""));
                    newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                    webConfigure.setNo(StringUtil.nonEmpty(datamap.get("c_no") + ""));
                    webConfigure.setTitle("" + datamap.get("c_title"));
                    webConfigure.setInfo(newmap);
                    intent.putExtra("jiankangtylpe", StringUtil.nonEmpty(datamap.get("c_type") + ""));
                    intent.putExtra("liuliangnum", StringUtil.nonEmpty(datamap.get("c_browse_num") + ""));
                    intent.putExtra("huifunum", StringUtil.nonEmpty(datamap.get("c_reply_num") + ""));
                    intent.putExtra("youyongnum", StringUtil.kongzifu(datamap.get("c_useful_num") + ""));
                }
                // For any other type the WebConfigure carries only its type.
                intent.putExtra("webConfigure", webConfigure);
                context.startActivity(intent);
                break;
            default:
                break;
        }

    }

}
