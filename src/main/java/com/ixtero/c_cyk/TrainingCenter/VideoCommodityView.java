/*
 * Fills one reusable course row from a Map of server fields and switches which parts of the
 * inflated layout are visible. Each public entry point sets the group title, the empty-text line
 * and the content block, then setInfo picks webtype through getWebType and formats the image,
 * name, price and time for the given bigtype. Title visibility is reset on every call. Only
 * setVideoCommodityViewInfotow and yingcangitemfan show the content block again, so after
 * yingcangitem the row needs yingcangitemfan before setVideoCommodityViewInfo shows anything.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 课程一行：图片、名称、讲师和价格（积分或金额）、时间或播放次数；下方可显示说明条 shuomin。
 * bigtype：0 视频、1 直播、2 培训、9 直播（同 1）
 */
public class VideoCommodityView extends LinearLayout {

    /** 说明条，调用方决定是否显示 */
    public RelativeLayout shuomin;
    /** 说明条里的文字 */
    public TextView xiangqing;
    /** 这一行课程的详情类型：视频 15，直播 17，培训 29 */
    public String webtype = "";

    private Context context;
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView moreText;
    private TextView kongText;
    private LinearLayout contentLayout;
    private ImageView imageView;
    private TextView name;
    private TextView content;
    private TextView time;
    private LinearLayout numsesLayout;
    private TextView numses;

    public VideoCommodityView(Context context) {
        super(context);
        init(context);
    }

    public VideoCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors and must run before any setter, because every setter uses the
     * views found here; inflating with this as root adds the layout's children straight into the
     * row.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.video_commodity_view, this);
        titleLayout = (LinearLayout) findViewById(R.id.video_commodity_title_layout);
        titleText = (TextView) findViewById(R.id.video_commodity_title);
        moreText = (TextView) findViewById(R.id.video_commodity_more);
        kongText = (TextView) findViewById(R.id.video_commodity_kong);
        contentLayout = (LinearLayout) findViewById(R.id.video_commodity_content);
        imageView = (ImageView) findViewById(R.id.video_commodity_img);
        name = (TextView) findViewById(R.id.video_commodity_name);
        content = (TextView) findViewById(R.id.video_commodity_text);
        time = (TextView) findViewById(R.id.video_commodity_time);
        numsesLayout = (LinearLayout) findViewById(R.id.video_commodity_v);
        numses = (TextView) findViewById(R.id.video_commodity_numses);
        shuomin = (RelativeLayout) findViewById(R.id.video_commodity_shuomin);
        xiangqing = (TextView) findViewById(R.id.video_commodity_xiangqing);
    }

    /**
     * 普通课程列表的一行（没有分组标题）
     *
     * @param position 行号
     * @param bigtype  0 视频、1 直播、2 培训、9 直播
     * @param type     所在列表（各列表的行显示相同）
     */
    public void setVideoCommodityViewInfotow(YTBApplication application, Map shujuji, int position, String bigtype, int type) {
        // Sets all three blocks explicitly, so a row last used as an empty placeholder shows its
        // content again.
        titleLayout.setVisibility(GONE);
        kongText.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        // "" + turns a null bigtype into "null", which avoids a null switch; getWebType maps it to
        // "" and setInfo renders it as training.
        setInfo(shujuji, "" + bigtype);
    }

    /**
     * 培训中心首页的一行：前 topListSize 行是热门课程，（有广告时隔一行广告）后面是专栏，
     * 每组第一行上面显示分组标题
     *
     * @param type 0 视频、1 直播、2 培训
     */
    public void setVideoCommodityViewInfo(YTBApplication application, Map shujuji, int topListSize, int position, int type, boolean hasAdvert) {
        // type does double duty: setTitle reads it as the group kind and setInfo reads it as
        // bigtype, so a 9 here would get a training title but live-stream content.
        setTitle(type, position, topListSize, hasAdvert);
        setInfo(shujuji, "" + type);
    }

    /**
     * 空的占位行：只显示分组标题和"暂无内容"
     */
    public void yingcangitem(int type, int position, int topListSize, boolean hasAdvert) {
        // Keeps the group title, so an empty group still shows its header; webtype is set even
        // though no course data is shown.
        setTitle(type, position, topListSize, hasAdvert);
        contentLayout.setVisibility(GONE);
        kongText.setVisibility(VISIBLE);
        webtype = getWebType("" + type);
    }

    /**
     * 恢复显示课程内容
     */
    public void yingcangitemfan() {
        kongText.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
    }

    private void setTitle(final int type, int position, int topListSize, boolean hasAdvert) {
        // Only 0 and 1 are named; every other value, including 2, titles the group as training.
        final String kind = type == 0 ? "视频" : (type == 1 ? "直播" : "培训");
        if (position == 0) {
            // 热门课程，"更多"进入全部课程
            titleLayout.setVisibility(VISIBLE);
            titleText.setText("热门" + kind);
            moreText.setVisibility(VISIBLE);
            // A new listener is set on each bind, so a recycled row always opens the full list for
            // its current type.
            moreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllTrainActivity.class);
                    intent.putExtra("title", "全部" + kind);
                    intent.putExtra("classno", "");
                    intent.putExtra("bigtype", "" + type);
                    context.startActivity(intent);
                }
            });
        } else if (position == topListSize + (hasAdvert ? 1 : 0)) {
            titleLayout.setVisibility(VISIBLE);
            titleText.setText(kind + "专栏");
            // Only the hot group offers the more link.
            moreText.setVisibility(GONE);
        } else {
            // Every other row hides the header, which matters when a recycled row was a header row
            // before.
            titleLayout.setVisibility(GONE);
        }
    }

    /**
     * Maps bigtype to the value kept in webtype; "1" and "9" share a value, and any other string,
     * including "null", gives "".
     */
    private String getWebType(String bigtype) {
        switch (bigtype) {
            case "0":
                return "15";
            case "1":
            case "9":
                return "17";
            case "2":
                return "29";
            default:
                return "";
        }
    }

    /**
     * Values are read as "" + get(key), so a missing key becomes "null", which StringUtil.nonEmpty
     * and checkNull treat as empty.
     */
    private void setInfo(Map shujuji, String bigtype) {
        webtype = getWebType(bigtype);

        String imgUrl = StringUtil.nonEmpty("" + shujuji.get("img"));
        // Picasso shows the placeholder while loading, then scales to 100 x 70 times
        // Config.DENSITY and crops to fill; without a path the default picture replaces whatever a
        // recycled row still shows.
        if (!imgUrl.equals("")) {
            Picasso.with(context)
                    .load(MCBaseAPI.API_SERVER_ROOT + imgUrl)
                    .placeholder(R.mipmap.defaultimage)
                    .resize((int) (100 * Config.DENSITY), (int) (70 * Config.DENSITY))
                    .centerCrop().into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.defaultimage);
        }
        name.setText(StringUtil.nonEmpty("" + shujuji.get("name")));

        // 价格：numtype 为 "1" 时是积分，否则是金额
        String jifen = "";
        // The price text stays empty when internum is absent, and a present internum must parse as
        // a number or Double.valueOf throws. With numtype "1", 120.0 gives 积分120; otherwise 12.5
        // gives 金额12.50.
        if (!StringUtil.checkNull("" + shujuji.get("internum"))) {
            if ("1".equals("" + shujuji.get("numtype"))) {
                jifen = "积分" + Tool.formatjifen(Double.valueOf("" + shujuji.get("internum")));
            } else {
                jifen = "金额" + Tool.formattow(Double.valueOf("" + shujuji.get("internum")));
            }
        }
        String teacher = StringUtil.nonEmpty("" + shujuji.get("theteacher"));
        String starttime = "";
        String endtime = "";
        // Any bigtype other than "0", "1" and "9" falls into the training branch.
        switch (bigtype) {
            case "0":
                // 视频：播放次数和可观看天数
                time.setVisibility(GONE);
                // Each branch sets both time and numsesLayout, so a recycled row never keeps the
                // field that belongs to another type.
                numsesLayout.setVisibility(VISIBLE);
                numses.setText(StringUtil.nonEmpty("" + shujuji.get("numses")) + "次");
                content.setText(jifen + "    可观看天数 " + StringUtil.nonEmpty("" + shujuji.get("pages")));
                break;
            case "1":
            case "9":
                // 直播：讲师和开播时间
                numsesLayout.setVisibility(GONE);
                time.setVisibility(VISIBLE);
                // An unreadable start time also gives "", so the row then shows the live-time
                // label with nothing after it.
                if (!StringUtil.checkNull("" + shujuji.get("starttime"))) {
                    starttime = Tool.getMilliToDate5("" + shujuji.get("starttime"));
                }
                content.setText(teacher + "   " + jifen);
                time.setText("直播时间：" + starttime);
                break;
            default:
                // 培训：讲师和培训起止日期
                numsesLayout.setVisibility(GONE);
                time.setVisibility(VISIBLE);
                if (!StringUtil.checkNull("" + shujuji.get("starttime"))) {
                    starttime = Tool.getMilliToDate22("" + shujuji.get("starttime"));
                }
                // Either date may be missing on its own; with only a start date the text ends with
                // 至.
                if (!StringUtil.checkNull("" + shujuji.get("endtime"))) {
                    endtime = Tool.getMilliToDate22("" + shujuji.get("endtime"));
                }
                content.setText(teacher + "   " + jifen);
                time.setText("培训时间：" + starttime + "至" + endtime);
                break;
        }
    }
}
