/*
 * Builds a three-column grid of tappable names inside remenchengshilayou and returns the tapped
 * name to the hosting screen. setdata stores the list and picks a mode. initData treats each entry
 * as a plain city name, and initDatatow treats each entry as a map holding area and areaID and
 * also retitles the header. Both builders clear the grid first, pad the last row with invisible
 * placeholder cells, and on a tap write the choice into the application object, set a result on
 * the hosting Activity and finish it. The dizhi string given at construction selects the result
 * code.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;

import java.util.List;
import java.util.Map;

public class HotHospitalView extends LinearLayout {
    private LinearLayout remenchengshilayou;
    private Context context;
    /**
     * Holds Strings for initData or Maps for initDatatow, and setdata is its only writer.
     */
    private List<Object> hotyiyuan;
    private String dizhi,code;
    private YTBApplication application;
    private TextView wenzhi,dangqianweizi;
    /**
     * Only calls super, without inflating the layout or binding remenchengshilayou and wenzhi, so
     * setdata needs the other constructor.
     */
    public HotHospitalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public HotHospitalView(Context context,
                           YTBApplication application,
                           String dizhi) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(R.layout.hothospital, this);
        this.context=context;
        this.application=application;
        this.dizhi=dizhi;
        // Binds the grid container and the title text. Nothing is built until setdata supplies a
        // list.
        initView();
    }

    private void initView() {
      remenchengshilayou= (LinearLayout) findViewById(R.id.remenchengshilayou);
        wenzhi= (TextView) findViewById(R.id.wenzhi);
    }

    public void initData() {
        remenchengshilayou.removeAllViews();
        // The row count is the ceiling of size / 3. Seven entries give 7/3 + 1 = 3 rows, six give
        // 2, and an empty list gives none.
        for (int i=0;i<(hotyiyuan.size()/3+(hotyiyuan.size()%3==0?0:1));i++){
           LinearLayout layout1=new LinearLayout(context);
            layout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            layout1.setOrientation(LinearLayout.HORIZONTAL);
            // The row padding and the separators share the page_back color, so the white cells sit
            // on that background with gaps between them.
            layout1.setBackgroundColor(ContextCompat.getColor(context,R.color.page_back));
            layout1.setPadding(0,10,0,10);
            remenchengshilayou.addView(layout1);
            for (int j=0;j<3;j++) {
                // Indices past the end keep the placeholder text. With 7 entries, for example, the
                // third row's cells 7 and 8 are placeholders.
                String map = "我的市";
                if (hotyiyuan.size() - 1 >= i * 3 + j) {
                     map = (String) hotyiyuan.get(i * 3 + j);
                }
                LinearLayout layout = new LinearLayout(context);
                // Weight 1 spreads each row's spare width over its three cells. Placeholders still
                // take their share, so a short last row stays aligned with the full rows above it.
                layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1));
                layout.setGravity(Gravity.CENTER);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                layout.setPadding(10, 35, 10, 35);
                layout1.addView(layout);
                LinearLayout fengexiangengxian = new LinearLayout(context);
                // A 20 px page_back strip follows every cell in the row, including the last one.
                fengexiangengxian.setLayoutParams(new LayoutParams(20, LayoutParams.WRAP_CONTENT));
                fengexiangengxian.setGravity(Gravity.CENTER);
                fengexiangengxian.setOrientation(LinearLayout.VERTICAL);
                fengexiangengxian.setBackgroundColor(ContextCompat.getColor(context, R.color.page_back));
                layout1.addView(fengexiangengxian);
                TextView name = new TextView(context);
                name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                name.setGravity(Gravity.CENTER);
                name.setTextColor(getResources().getColor(R.color.page_back1));
                name.setTextSize(16);
                // The cell text is passed through StringUtil.xiandingchangdu with a limit of 3
                // before it is shown.
                name.setText(StringUtil.xiandingchangdu("" + map, 3));
                // Placeholders are INVISIBLE rather than GONE so that they keep their space in the
                // row.
                if (map.equals("我的市")){
                    name.setVisibility(View.INVISIBLE);
                }else {
                    name.setVisibility(View.VISIBLE);
                }
                layout.addView(name);
                // The value is copied into a final local so the anonymous listener can capture it.
                final String finalMap = map;
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on placeholder cells do nothing.
                        if (!finalMap.equals("我的市")) {
                            Intent intent=new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("name",finalMap);
                            // City mode stores the name as the city and clears the area name.
                            application.setCityname(finalMap);
                            application.setQuyuname("");
                            // The result code is 2222 when dizhi equals "zhao" and 1111 otherwise.
                            // The context is cast to Activity, so this view must be hosted
                            // directly by one.
                            if (dizhi.equals("zhao")){
                                ((Activity)context).setResult(2222,intent);
                            }else {
                                ((Activity)context).setResult(1111,intent);
                            }
                            ((Activity)context).finish();
                        }
                    }
                });
            }
        }
    }
    /**
     * Builds the same grid as initData, but each entry is a Map. A cell's text comes from its area
     * value, and a tap also returns its areaID as the "id" extra.
     */
    public void initDatatow() {
        remenchengshilayou.removeAllViews();
        for (int i=0;i<(hotyiyuan.size()/3+(hotyiyuan.size()%3==0?0:1));i++){
            LinearLayout layout1=new LinearLayout(context);
            layout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            layout1.setOrientation(LinearLayout.HORIZONTAL);
            layout1.setBackgroundColor(ContextCompat.getColor(context,R.color.page_back));
            layout1.setPadding(0,10,0,10);
            remenchengshilayou.addView(layout1);
            for (int j=0;j<3;j++) {
                String map = "我的市";
                // m stays null for placeholder cells. The listener reads it only after the
                // placeholder check, so it is never dereferenced for those cells.
                Map m=null;
                if (hotyiyuan.size() - 1 >= i * 3 + j) {
                    m= (Map) hotyiyuan.get(i * 3 + j);
                    map = (String) ((Map) hotyiyuan.get(i * 3 + j)).get("area");
                }
                LinearLayout layout = new LinearLayout(context);
                layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1));
                layout.setGravity(Gravity.CENTER);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                layout.setPadding(10, 35, 10, 35);
                layout1.addView(layout);
                LinearLayout fengexiangengxian = new LinearLayout(context);
                fengexiangengxian.setLayoutParams(new LayoutParams(20, LayoutParams.WRAP_CONTENT));
                fengexiangengxian.setGravity(Gravity.CENTER);
                fengexiangengxian.setOrientation(LinearLayout.VERTICAL);
                fengexiangengxian.setBackgroundColor(ContextCompat.getColor(context, R.color.page_back));
                layout1.addView(fengexiangengxian);
                TextView name = new TextView(context);
                name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                name.setGravity(Gravity.CENTER);
                name.setTextColor(getResources().getColor(R.color.page_back1));
                name.setTextSize(16);
                name.setText(StringUtil.xiandingchangdu("" + map, 3));
                if (map.equals("我的市")){
                    name.setVisibility(View.INVISIBLE);
                }else {
                    name.setVisibility(View.VISIBLE);
                }
                layout.addView(name);
                final String finalMap = map;
                final Map finalNewmap = m;
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!finalMap.equals("我的市")) {
                            Intent intent=new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("name",finalMap);
                            // Area mode sets only the area name, so the city stored earlier in the
                            // application object stays as it was.
                            application.setQuyuname(finalMap);
                            intent.putExtra("id", StringUtil.nonEmpty(finalNewmap.get("areaID")+""));
                            if (dizhi.equals("zhao")){
                                ((Activity)context).setResult(2222,intent);
                            }else {
                                ((Activity)context).setResult(1111,intent);
                            }
                            ((Activity)context).finish();
                        }
                    }
                });
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A null list leaves the current grid as it is. With b true the city grid is built; with b
     * false the title switches to "县区" and the area grid is built. Nothing here sets the title
     * back, so a later call with true keeps "县区".
     */
    public void setdata(List<Object> code, boolean b) {
        hotyiyuan=code;
        if (hotyiyuan!=null){
            if (b) {
                initData();
            }else {
                wenzhi.setText("县区");
                initDatatow();
            }
        }
    }
}
