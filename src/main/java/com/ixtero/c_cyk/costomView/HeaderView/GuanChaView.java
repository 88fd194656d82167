/*
 * Shows a "症状观察笔记" card listing symptom observation records for the current user. The constructor
 * inflates zhuyishixiang, reads the logged-in user's invitation code, then initView wires the
 * header click before initData fetches the records; newinitData swaps in a new parameter map and
 * fetches again. Each returned record becomes one inflated houmiantext row in layout1 with its
 * date, time, up to three thumbnails and a summary of symptom counts. The context must be a
 * JianKangJiRuActivity because the header click casts to it.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.BiJiShiActivity;
import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//======================================症状观察笔记============================================
public class GuanChaView extends LinearLayout {

    private Context context;
    private YTBApplication application;
    private Map mainmap;
    private TextView textView;
    private LinearLayout layout1, layout2, layout3;
    /**
     * Invitation code of the logged-in user sent with the record request; it stays the empty
     * string when no user is logged in.
     */
    private String userno = "";
    private RelativeLayout hot;

    public GuanChaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * viewType supplies the b_no value sent with the record request; this constructor is the one
     * that inflates the layout, binds the views and starts the fetch.
     */
    public GuanChaView(Context context, YTBApplication application, Map viewType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zhuyishixiang, this);
        this.context = context;
        this.application = application;
        mainmap = viewType;
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
        } else {
            userno = "";
        }
        initView();
        initData();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.textView5);
        textView.setText("症状观察笔记");
        layout1 = (LinearLayout) findViewById(R.id.zhiwei_layout);
        hot = (RelativeLayout) findViewById(R.id.hot);
        hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts BiJiShiActivity for a result with request code 4444, so the hosting
                // JianKangJiRuActivity's onActivityResult sees that code when the screen returns.
                Intent intent=new Intent();
                intent.setClass(context,BiJiShiActivity.class);
                ((JianKangJiRuActivity) context).startActivityForResult(intent, 4444);
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void newinitData(Map viewType) {
        mainmap = viewType;
        initData();
    }

    public void initData() {
        // Sends 0 and 2, the user code and the string form of mainmap's b_no (a missing key
        // becomes "null" before StringUtil.nonEmpty sees it) to gethealthsymptomrecordlist. Only a
        // SUCCESS code with a non-null result redraws; otherwise the old rows stay.
        new DataRequestSynchronization(new Handler(), context).gethealthsymptomrecordlist(0,2,userno, StringUtil.nonEmpty(mainmap.get("b_no") + ""), new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List<Object> result = (List<Object>) base.getResult();
                    if (result != null) {
                        // Rows are cleared before adding so each reload replaces rather than
                        // appends.
                        layout1.removeAllViews();
                        View view = null;
                        ArrayList<ImageView> topim ;

                        // Thumbnail side in px is a quarter of the screen width after 250 px,
                        // integer-divided: on a 1080 px screen (1080 − 250) / 4 = 207.
                        int imgwh = ((Config.SCREEN_WIDTH - 250) / 4);
                        for (int i = 0; i <result.size() ; i++) {
                            topim=new ArrayList<ImageView>();

                            Map map = (Map) result.get(i);
                            view = LayoutInflater.from(context).inflate(R.layout.houmiantext, null);
                            LinearLayout headerlayout=(LinearLayout) view.findViewById(R.id.headerlayout);
                            LinearLayout header=(LinearLayout) view.findViewById(R.id.headerlayoutmain);
                            LinearLayout liearimgthree=(LinearLayout) view.findViewById(R.id.item_fragement02_ll);
                            LinearLayout itembigrltwo=(LinearLayout) view.findViewById(R.id.diyigeshuju);
                            TextView textrqi=(TextView) view.findViewById(R.id.riqi);
                            TextView textshifen=(TextView) view.findViewById(R.id.shifen);
                            TextView texttwo=(TextView) view.findViewById(R.id.dansetext);
                            TextView textheitext=(TextView) view.findViewById(R.id.heitext);
                            ImageView imgerone=(ImageView) view.findViewById(R.id.item_fragement02_img1);
                            ImageView imgertwo=(ImageView) view.findViewById(R.id.item_fragement02_img2);
                            ImageView imgerthree=(ImageView) view.findViewById(R.id.item_fragement02_img3);

                            itembigrltwo.setMinimumHeight(150);
                            // One params object is shared by all three images, giving each an
                            // imgwh square with 5 px right and bottom margins.
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(imgwh , imgwh);
                            linearParams.setMargins(0, 0, 5, 5);

                            imgerone.setLayoutParams(linearParams);
                            imgertwo.setLayoutParams(linearParams);
                            imgerthree.setLayoutParams(linearParams);
                            topim.add(imgerone);
                            topim.add(imgertwo);
                            topim.add(imgerthree);

                            texttwo.setVisibility(View.GONE);
                            headerlayout.setVisibility(View.VISIBLE);
                            // c_time goes through Tool.getMilliToDate22 for the date line and
                            // Tool.getMilliToDate4 for the time line; both receive its string
                            // form.
                            textrqi.setText(Tool.getMilliToDate22(map.get("c_time") + ""));
                            textshifen.setText(Tool.getMilliToDate4(map.get("c_time") + ""));
                            // Only non-null, non-empty c_img1 to c_img3 values are kept, prefixed
                            // with the API server root and in that order, so a record with just
                            // c_img3 shows it in the first slot.
                            ArrayList<String> smallImgUrlList = new ArrayList<>();
                            if (map.get("c_img1")!=null&&!map.get("c_img1").equals("")){
                                smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img1"));
                            }
                            if (map.get("c_img2")!=null&&!map.get("c_img2").equals("")){
                                smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img2"));
                            }
                            if (map.get("c_img3")!=null&&!map.get("c_img3").equals("")){
                                smallImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + map.get("c_img3"));
                            }
                            // With n URLs the first n image slots load them and the rest turn
                            // INVISIBLE, keeping their space; with no URLs the image row keeps the
                            // visibility the layout gave it.
                            if (smallImgUrlList.size() > 0) {
                                liearimgthree.setVisibility(View.VISIBLE);
                                for (int j = 0; j < topim.size(); j++) {
                                    ImageView img = topim.get(j);
                                    if (smallImgUrlList.size() > j) {
                                        img.setVisibility(View.VISIBLE);
                                        // The bitmap is decoded at imgwh scaled by density, e.g.
                                        // 207 × 3 = 621 px square at density 3, then
                                        // center-cropped; NO_CACHE skips the memory cache for
                                        // reading and storing, and defaultimage shows while
                                        // loading and on error.
                                        Picasso
                                                .with(getContext())
                                                .load(smallImgUrlList.get(j))
                                                .resize((int) (imgwh * Config.DENSITY), (int) (imgwh * Config.DENSITY))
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
                                    } else {
                                        img.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            // Builds the summary by appending each symptom's c_name, then c_num
                            // with 次 and a comma, e.g. entries 头痛/2 and 咳嗽/1 give "| 头痛2次,咳嗽1次,"
                            // with the trailing comma kept.
                            List<Object> wodeshuju = (List<Object>) map.get("tc_healthy_symptom_record_list");
                            String shuju="";
                            for (Object o : wodeshuju) {
                                shuju+=((Map)o).get("c_name")+"";
                                shuju+=((Map)o).get("c_num")+"次,";
                            }
                            textheitext.setText("| "+shuju);
                            layout1.addView(view);



                        }
                    }
                }
            }
        });
    }
}
