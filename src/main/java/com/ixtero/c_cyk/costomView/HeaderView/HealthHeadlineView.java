/*
 * Shows a "健康头条" card with a horizontal row of news items. The constructor inflates yingshijihua,
 * initView sets the title and section visibility and wires the header to open AllListActivity, and
 * initData fetches the news. On success headList is refilled and getScreen rebuilds linear1 with
 * one item per entry from getTitleViewnew. Tapping an item packs its fields into a WebConfigure
 * and opens WebDetailActivity through goActivity, which needs the context to be an Activity.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//======================================健康头条============================================
public class HealthHeadlineView extends LinearLayout {

    private Context context;
    private YTBApplication application;
    private Map mainmap;
    private TextView textView, tv_user_hospital, textView5;
    private HorizontalScrollView horizontalScrollView1;
    private LinearLayout linear1, shujutou, fengexian, linearLayout4;
    private RoundedImageView linearLayout4_img;
    private RelativeLayout hot;
    private List<Object> headList = new ArrayList<>();
    private List<View> viewList1 = new ArrayList<>();
    private List<List<View>> viewListall = new ArrayList<>();
    /**
     * Single Intent reused by every header click; putExtra overwrites the same name key each time,
     * so repeated clicks send identical extras.
     */
    private Intent intent = new Intent();

    public HealthHeadlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public HealthHeadlineView(Context context, YTBApplication application, Map viewType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.yingshijihua, this);
        this.context = context;
        this.application = application;
        mainmap = viewType;
        initView();
        initData();
    }

    private void initView() {
        horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.id_horizontalScrollView1);
        shujutou = (LinearLayout) findViewById(R.id.shujutou);
        linear1 = (LinearLayout) findViewById(R.id.id_horizontalScrollView_linear1);
        fengexian = (LinearLayout) findViewById(R.id.fengexian);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        linearLayout4_img = (RoundedImageView) findViewById(R.id.linearLayout4_img);
        hot = (RelativeLayout) findViewById(R.id.hot);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView = (TextView) findViewById(R.id.textView);
        textView5.setText("健康头条");
        // Hides shujutou and fengexian and shows linearLayout4 and textView, selecting which parts
        // of the inflated layout this card uses.
        shujutou.setVisibility(View.GONE);
        linearLayout4.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        fengexian.setVisibility(View.GONE);
        linearLayout4_img.setImageResource(R.mipmap.zhuangsih);
        hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("name","健康头条");
                intent.setClass(context, AllListActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void newinitData(Map viewType) {
        mainmap = viewType;
        initData();
    }

    public void initData() {
        // Requests with 0 and 5; only a SUCCESS code with a non-null result replaces headList and
        // redraws, so a failure keeps the current items.
        new DataRequestSynchronization(new Handler(), context).getnewsinfolist(0,5, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List<Object> result = (List<Object>) base.getResult();
                    if (result != null) {
                        headList.clear();
                        headList.addAll(result);
                        getScreen();
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void getScreen() {
        // Clearing linear1 first makes each fetch replace the row instead of appending to it.
        linear1.removeAllViews();
        int ii = 0;
        for (Object title : headList) {
            View titleView = getTitleViewnew(title, ii, 0);
            linear1.addView(titleView);
            ii = ii + 1;
        }
        viewListall.add(viewList1);
    }

    private LinearLayout getTitleViewnew(Object object, int id, int num) {
        final Map map = (Map) object;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout lin = new LinearLayout(context);
        lin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        lin.setOrientation(VERTICAL);
        // Padding is in px: 15 left, 100 right and 25 bottom.
        lin.setPadding(15, 0, 100, 25);
        View view = LayoutInflater.from(context).inflate(R.layout.shiping, null);
        RoundedImageView img = (RoundedImageView) view.findViewById(R.id.yisheng1);
        img.setRoundWidth(10);
        // Loads SmallImg prefixed with the API server root, decoded at 200 × 90 dp converted to px
        // (600 × 270 at density 3) and center-cropped, without the memory cache, with defaultimage
        // as placeholder and on error.
        Picasso
                .with(context)
                .load(MCBaseAPI.API_SERVER_ROOT + map.get("SmallImg"))
                .resize((int) (200 * Config.DENSITY), (int) (90 * Config.DENSITY))
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.mipmap.defaultimage)
                .error(R.mipmap.defaultimage)
                .into(img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                    }
                });
        TextView titleView = (TextView) view.findViewById(R.id.yisheng1name);
        // Concatenating with "" turns a missing NewsTitle into the text "null" rather than
        // failing.
        titleView.setText(map.get("NewsTitle")+"");
        // This styles this item's title.
        titleView.setTextColor(getResources().getColor(R.color.page_back2));
        // setTextSize with a bare number uses sp units.
        titleView.setTextSize(12);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "3" plus No, NewsTitle, Remarks1 and the unprefixed SmallImg describe the
                // page and are passed under the webConfigure extra.
                WebConfigure webConfigure=new WebConfigure();
                webConfigure.setType("3");
                webConfigure.setNo(map.get("No")+"");
                webConfigure.setTitle(map.get("NewsTitle")+"");
                webConfigure.setDescribe(map.get("Remarks1")+"");
                webConfigure.setImageUrl(map.get("SmallImg")+"");
                Intent intent=new Intent(context,WebDetailActivity.class);
                intent.putExtra("webConfigure",webConfigure);
                goActivity(intent);
            }
        });
        lin.addView(view);
        return lin;
    }
    /**
     * overridePendingTransition is called after startActivity so the push_left slide applies to
     * that transition; the cast fails unless context is an Activity.
     */
    protected void goActivity(Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
