/*
 * Shows one followed hospital as a list row, built from a loosely typed map. init inflates the
 * layout once and caches the child views. setHospitalInfo fills the name, address, follower count
 * and image, and makes a row tap open HospitalParticularsActivity with the map's "ID" passed as
 * "cid". zhidinganniu and line1 are public so the owning list can show or hide them for each row.
 * A reused row can be filled again; each call replaces the click listener, so a tap always uses
 * the most recent map.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.util.Map;

/**
 * 关注的医院一行：医院图片、名称、地址、关注数，编辑时显示"置顶"按钮；点击进入医院详情
 */
public class HospitaAdapterView extends LinearLayout {

    /** 置顶按钮，列表编辑时显示 */
    public TextView zhidinganniu;
    /** 行上方的分隔线 */
    public View line1;
    private QFImageView imageView;
    private TextView name;
    private TextView dizhi;
    private TextView guanzhushu;
    private LinearLayout layout;
    private Context context;

    public HospitaAdapterView(Context context) {
        super(context);
        init(context);
    }

    public HospitaAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hospita_adapter_view, this);
        line1 = findViewById(R.id.hospita_adapter_line1);
        layout = (LinearLayout) findViewById(R.id.hospita_adapter_layout);
        imageView = (QFImageView) findViewById(R.id.hospita_adapter_img);
        name = (TextView) findViewById(R.id.hospita_adapter_name);
        dizhi = (TextView) findViewById(R.id.hospita_adapter_dizhi);
        guanzhushu = (TextView) findViewById(R.id.hospita_adapter_guanzhushu);
        zhidinganniu = (TextView) findViewById(R.id.hospita_adapter_zhiding);
    }

    /**
     * 显示一家医院
     */
    public void setHospitalInfo(final Map map) {
        // Each value is joined to "" before StringUtil.nonEmpty sees it, so a missing key reaches
        // it as the four-letter text "null", not as a Java null.
        name.setText(StringUtil.nonEmpty("" + map.get("company_name")));
        dizhi.setText(StringUtil.nonEmpty("" + map.get("com_addr")));
        // The follower count is read from the "img1" key; when StringUtil.checkNull flags it, the
        // row shows 0 instead of the raw value.
        if (StringUtil.checkNull("" + map.get("img1"))) {
            guanzhushu.setText("关注 " + "0");
        } else {
            guanzhushu.setText("关注 " + StringUtil.nonEmpty("" + map.get("img1")));
        }
        // The image URL is the server root followed by the relative path in "remarks3". The
        // requested size is 80 by 60 dp turned into pixels, so a density of 2.0 gives 160 by 120.
        imageView.setImageUrl(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + map.get("remarks3")),
                R.mipmap.yiyuanmorentu, (int) (80 * Config.DENSITY), (int) (60 * Config.DENSITY));
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HospitalParticularsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing detail screen
                // in the task, so repeated taps do not pile up detail screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cid", StringUtil.nonEmpty("" + map.get("ID")));
                context.startActivity(intent);
                // overridePendingTransition exists only on Activity, so the slide animation
                // applies only when the row was inflated with an Activity context.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
}
