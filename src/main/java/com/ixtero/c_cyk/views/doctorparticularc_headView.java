/*
 * A header view for a doctor's detail page: it loads one doctor's record and shows the name,
 * avatar, identity, rating, reply rate, introduction and expertise. The doctorNo constructor
 * inflates the layout, hides the expand toggle and calls getdata, which requests the record with
 * the logged-in user's code. In the response, t_doctor_information is AES-decrypted, parsed as
 * JSON into map and copied into the views. A timer then sends a message to handler, which measures
 * the introduction block and either lets it wrap or clamps it to 400 px and shows the toggle. The
 * context must be a DoctorParticularsActivity, since the response callback casts to it.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.DoctorParticularsActivity;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class doctorparticularc_headView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout shouqilayout;
    private LinearLayout jieshaoxiangqinglayout;
    public TextView shouqitext;
    public TextView name;
    public TextView zhuanchangtext;
    public TextView zhuanchang;
    public TextView gongsimane;
    public TextView haopingtext;
    public TextView huidalvtext;
    public TextView yishengjieshao;
    public TextView onhushutext;
    private ImageView record_xia;
    private QFImageView touxiangimg;
    private YTBApplication application;
    /**
     * The logged-in user's invitation code, or "" when nobody is logged in; it is sent with the
     * doctor request.
     */
    private String userno = "";
    private Timer timer;
    /**
     * Labels chosen by get_hospital_message; several identity codes share one label.
     */
    private String[] statusData_text = {"学生", "医药从业人员", "院长", "医生", "宠医助理"};
    /**
     * The decrypted doctor record, or null until getdata succeeds; the hospital click checks for
     * null before reading it.
     */
    private Map map;
    private String doctorNo = "";

    /**
     * This constructor inflates nothing and leaves the context, application and all view fields
     * null.
     */
    public doctorparticularc_headView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public doctorparticularc_headView(Context context, String doctorno) {
        super(context);
        this.context = context;
        this.doctorNo = doctorno;
        application = (YTBApplication) ((Activity) context).getApplication();
        if (application.getLoginUserInfo() != null) {
            userno = application.getLoginUserInfo().getC_invitation_code();
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.doctorparicularheadlayout, this);
        shouqilayout = (LinearLayout) findViewById(R.id.shouqilayout);
        jieshaoxiangqinglayout = (LinearLayout) findViewById(R.id.jieshaoxiangqinglayout);
        shouqitext = (TextView) findViewById(R.id.shouqitext);
        name = (TextView) findViewById(R.id.name);
        zhuanchangtext = (TextView) findViewById(R.id.zhuanchangtext);
        zhuanchang = (TextView) findViewById(R.id.zhuanchang);
        gongsimane = (TextView) findViewById(R.id.gongsimane);
        haopingtext = (TextView) findViewById(R.id.haopingtext);
        huidalvtext = (TextView) findViewById(R.id.huidalvtext);
        yishengjieshao = (TextView) findViewById(R.id.yishengjieshao);
        onhushutext = (TextView) findViewById(R.id.yonhushutext);
        record_xia = (ImageView) findViewById(R.id.record_xia);
        touxiangimg = (QFImageView) findViewById(R.id.item_fragement02_img);
        shouqilayout.setOnClickListener(this);
        gongsimane.setOnClickListener(this);
        // The tag "0" means collapsed, so the first tap expands. handler decides later whether the
        // toggle becomes visible.
        shouqilayout.setVisibility(View.GONE);
        shouqilayout.setTag("0");
        getdata();
        timer = new Timer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gongsimane:
                // The hospital page opens only when backup4 holds an id, which is passed as "cid";
                // otherwise a toast is shown.
                if (map != null && !StringUtil.checkNull("" + map.get("backup4"))) {
                    Intent intent = new Intent(context, HospitalParticularsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("cid", StringUtil.nonEmpty("" + map.get("backup4")));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "暂无该医院的信息", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.shouqilayout:
                // The tag string flips between "0" and "1". Expanding sets the height to
                // WRAP_CONTENT with the 收起 label, and collapsing restores the same 400 px height
                // that handler uses with the 展开 label.
                if (shouqilayout.getTag().equals("0")) {
                    shouqilayout.setTag("1");
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) jieshaoxiangqinglayout
                            .getLayoutParams();
                    linearParams.height = LayoutParams.WRAP_CONTENT;
                    jieshaoxiangqinglayout.setLayoutParams(linearParams);
                    shouqitext.setText("收起");
                    record_xia.setImageResource(R.mipmap.shaixuan_xia);
                } else {
                    shouqilayout.setTag("0");
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) jieshaoxiangqinglayout
                            .getLayoutParams();
                    linearParams.height = 400;
                    jieshaoxiangqinglayout.setLayoutParams(linearParams);
                    shouqitext.setText("展开");
                    record_xia.setImageResource(R.mipmap.record_xia);
                }
                break;
        }
    }

    public void getdata() {

        new DataRequestSynchronization(new Handler(), context).getdoctyrecvs(userno,
                doctorNo, new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {

                        // Only a SUCCESS code with a non-null result fills the view; any other
                        // reply leaves the inflated defaults.
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (base.getResult() != null) {
                                Map map = (Map) base.getResult();
                                try {
                                    String s;
                                    // The doctor record arrives as an encrypted string, and its
                                    // decrypted text must be a JSON object.
                                    s = AESUtil.decryptAES(
                                            StringUtil.nonEmpty(""
                                                    + map.get("t_doctor_information")),
                                            "<AES_KEY>", "<AES_IV>");
                                    if (s != null && !s.equals("")) {
                                        // org.json parses and checks the text first, then fastjson
                                        // turns it into the Map stored in the field.
                                        JSONObject myJsonArray = new JSONObject(s);
                                        doctorparticularc_headView.this.map = JSON
                                                .parseObject(myJsonArray.toString());
                                        touxiangimg
                                                .setImageUrl(
                                                        MCBaseAPI.API_SERVER_ROOT
                                                                + StringUtil.nonEmpty(""
                                                                + doctorparticularc_headView.this.map
                                                                .get("HeadPortrait")),
                                                        R.mipmap.yishengmorentouxiang,
                                                        (Config.SCREEN_WIDTH - 200) / 4,
                                                        (Config.SCREEN_WIDTH - 200) / 4);
                                        name.setText(StringUtil
                                                .nonEmpty(""
                                                        + doctorparticularc_headView.this.map
                                                        .get("realname")));

                                        // Sets the identity label from the RegisteredIidentity
                                        // code.
                                        get_hospital_message(StringUtil.nonEmpty(""
                                                + doctorparticularc_headView.this.map
                                                .get("RegisteredIidentity")));

                                        if (!StringUtil.checkNull("" + doctorparticularc_headView.this.map.get("Remarks_dec1"))) {
                                            float num = Float
                                                    .parseFloat(StringUtil.nonEmpty(""
                                                            + doctorparticularc_headView.this.map
                                                            .get("Remarks_dec1")));
                                            // Remarks_dec1 is read as a fraction and shown as a
                                            // percent with two decimals only above 10: 0.956 gives
                                            // "95.60%", while 0.08 gives 8 and leaves the text
                                            // empty. A value that fails to parse throws and skips
                                            // every later field.
                                            if (100 * num > 10) {
                                                DecimalFormat decimalFormat = new DecimalFormat(
                                                        "0.00");
                                                String p = decimalFormat.format(100 * num);
                                                haopingtext.setText(p + "%");
                                            } else {
                                                haopingtext.setText("");
                                            }
                                        } else {
                                            haopingtext.setText("");
                                        }

                                        huidalvtext.setText(StringUtil
                                                .nonEmpty(""
                                                        + doctorparticularc_headView.this.map
                                                        .get("Remarks_dec2")));
                                        // The label sits in a big tag and the value in a #434343
                                        // font tag. Values are put in without escaping, so any
                                        // markup in backup3 or Expertise is rendered by
                                        // Html.fromHtml.
                                        String strTime = "<big size=\"12\">" + "简介: " + "</big>"
                                                + "<font color=\"" + "#434343" + "\">"
                                                + StringUtil.nonEmpty(""
                                                + doctorparticularc_headView.this.map
                                                .get("backup3")) + "</font>";
                                        yishengjieshao.setText(Html.fromHtml(strTime));
                                        gongsimane.setText(StringUtil.nonEmpty(""
                                                + doctorparticularc_headView.this.map
                                                .get("InaugurationHospital")));
                                        strTime = "<big size=\"12\">" + "专长: " + "</big>"
                                                + "<font color=\"" + "#434343" + "\">"
                                                + StringUtil.nonEmpty(""
                                                + doctorparticularc_headView.this.map
                                                .get("Expertise")) + "</font>";
                                        zhuanchangtext.setText(Html.fromHtml(strTime));

                                        // TimerTask runs on the timer's own thread, so it only
                                        // posts message 1 to handler, which touches the views on
                                        // handler's looper. The first run is after 10 ms, then
                                        // every 500 ms until handler cancels the timer.
                                        timer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        }, 10, 500);
                                        ((DoctorParticularsActivity) context)
                                                .setyishengmane(name.getText().toString());
                                    }
                                } catch (Exception e1) {
                                    // A failure in decryption, JSON parsing or number parsing
                                    // stops the remaining setup, and fields already set keep their
                                    // values.
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Codes map as follows: "0" to 学生, "1" to 医药从业人员, "2" and "4" to 医生, "3" and "5" to 宠医助理, "6"
     * and "7" to 院长. Null or any other code leaves the label unchanged, and the null check avoids
     * the exception a switch on a null String would throw.
     */
    private void get_hospital_message(String hopno) {
        if (hopno != null) {
            switch (hopno) {
                case "0":
                    zhuanchang.setText("" + statusData_text[0]);
                    break;
                case "1":
                    zhuanchang.setText(""+statusData_text[1]);
                    break;
                case "2":
                    zhuanchang.setText(""+statusData_text[3]);
                    break;
                case "3":
                    zhuanchang.setText(""+statusData_text[4]);
                    break;
                case "4":
                    zhuanchang.setText(""+statusData_text[3]);
                    break;
                case "5":
                    zhuanchang.setText(""+statusData_text[4]);
                    break;
                case "6":
                    zhuanchang.setText(""+statusData_text[2]);
                    break;
                case "7":
                    zhuanchang.setText(""+statusData_text[2]);
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.i("jieshaoxiangqinglayout", "jieshaoxiangqinglayout = "
                        + jieshaoxiangqinglayout.getMeasuredHeight());

                // A block measured at 300 px or less is left alone. Otherwise, below 400 px it
                // wraps and the toggle stays hidden, and at 400 px or more it is clamped to 400 px
                // and the toggle is shown with the tag still "0".
                if (jieshaoxiangqinglayout.getMeasuredHeight() > 300) {
                    if (jieshaoxiangqinglayout.getHeight() < 400) {
                        android.widget.LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) jieshaoxiangqinglayout
                                .getLayoutParams();
                        linearParams.height = LayoutParams.WRAP_CONTENT;
                        jieshaoxiangqinglayout.setLayoutParams(linearParams);
                        shouqilayout.setVisibility(View.GONE);
                    } else {
                        android.widget.LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) jieshaoxiangqinglayout
                                .getLayoutParams();
                        linearParams.height = 400;
                        jieshaoxiangqinglayout.setLayoutParams(linearParams);
                        shouqilayout.setVisibility(View.VISIBLE);
                    }
                }
                // The timer is cancelled on the first message 1 whatever the height was, so the
                // measurement is meant to run once.
                timer.cancel();
            }
        }
    };

    /**
     * Called from outside this view with the review count; 12 shows as "用户评价（12人）".
     */
    public void setyonghushu(int yonghushu) {
        onhushutext.setText("用户评价（" + yonghushu + "人）");
    }

}
