/*
 * Builds the header shown above a post's detail and picks one of two layouts by the detail type
 * string. Type "36" gets a "useful" button: getdata styles it from a like-status query. A tap on
 * it goes through the login check, sends a toggle request, moves the shown count by one and calls
 * getdata again. Types "38" and "13" hide the view and like counts, and every other type shows
 * them. In both of those layouts getdata2 later overwrites the counts with fetched values.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Map;

public class JiankangHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView pinglun;
    private TextView liulantext;
    private TextView youyongshu;
    private TextView tuzhonggyao;
    private LinearLayout layout1;
    private ImageView dianzanimg;
    /**
     * Context used for inflation and for every request; only the full constructor sets it.
     */
    private Context context;
    private String liuliangnum;
    private String huifunum;
    private String youyongnum;
    /**
     * Application passed into the constructor; getdata and the tap handler read the logged-in
     * user's invitation code from it.
     */
    private YTBApplication cold;
    private String no;
    private YTBApplication application;
    private TextView dianzhan;

    /**
     * Inflates nothing and sets no fields, so getdata and getdata2 have no views or context to use
     * on a view built this way.
     */
    public JiankangHeaderView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs);
    }

    public JiankangHeaderView(Context context, String detailType, String liuliangnum, String huifunum, String youyongnum, YTBApplication appcation, String no) {
        super(context);
        this.context = context;
        this.liuliangnum = liuliangnum;
        this.huifunum = huifunum;
        this.youyongnum = youyongnum;
        this.cold = appcation;
        this.no = no;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // detailType must not be null, since equals is called on it directly.
        if (detailType.equals("36")) {
            inflater.inflate(R.layout.jiankangheadr, this);
            pinglun = (TextView) findViewById(R.id.textView);
            liulantext = (TextView) findViewById(R.id.liulantext);
            youyongshu = (TextView) findViewById(R.id.youyongshu);
            tuzhonggyao = (TextView) findViewById(R.id.tuzhonggyao);
            layout1 = (LinearLayout) findViewById(R.id.layout);
            dianzanimg = (ImageView) findViewById(R.id.dianzanimg);
            // The passed-in useful count is shown as the raw string, while the reply and view
            // counts get a text prefix.
            youyongshu.setText(youyongnum);
            pinglun.setText("评论 " + huifunum);
            liulantext.setText("浏览 " + liuliangnum);
            // Only styles the button; the count is changed solely by the tap handler below.
            getdata();
            layout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAndRegisterActiviay.isLogin(context, new LoginAndRegisterActiviay.IsLoginBack() {
                        @Override
                        public void loginBack(LoginUserInfo loginUserInfo) {
                            // Runs once the login check calls back, and takes the user code from
                            // the application rather than from the callback argument.
                            new DataRequestSynchronization(new Handler(), context).inserputliks("36", no, cold.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
                                @Override
                                public void completeback(Base base, Exception exception) {
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        Log.i("WebDetail1Activity", base.getResult().toString() + "");
                                        // A result of "1" adds one and anything else subtracts
                                        // one: with youyongnum "12" the text and field become "13"
                                        // or "11". A non-empty count must be a decimal integer for
                                        // Integer.parseInt, and an empty one is left alone.
                                        if (base.getResult().toString().equals("1")) {
                                            if (!StringUtil.checkNull(JiankangHeaderView.this.youyongnum)) {
                                                int num = Integer.parseInt(JiankangHeaderView.this.youyongnum);
                                                youyongshu.setText((num + 1) + "");
                                                JiankangHeaderView.this.youyongnum = (num + 1) + "";
                                            }
                                        } else {
                                            if (!StringUtil.checkNull(JiankangHeaderView.this.youyongnum)) {
                                                int num = Integer.parseInt(JiankangHeaderView.this.youyongnum);
                                                youyongshu.setText((num - 1) + "");
                                                JiankangHeaderView.this.youyongnum = (num - 1) + "";
                                            }
                                        }
                                        // Re-queries the like status so the button colours follow
                                        // the new state.
                                        getdata();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else if (detailType.equals("38") || detailType.equals("13")) {
            inflater.inflate(R.layout.yiyuantieziheader, this);
            pinglun = (TextView) findViewById(R.id.textView);
            liulantext = (TextView) findViewById(R.id.liulantext);
            dianzhan = (TextView) findViewById(R.id.dianzanshu);
            pinglun.setText("评论 " + huifunum);
            // INVISIBLE keeps the space these views take, unlike GONE.
            liulantext.setVisibility(INVISIBLE);
            dianzhan.setVisibility(INVISIBLE);
            getdata2();
        } else {
            inflater.inflate(R.layout.yiyuantieziheader, this);
            pinglun = (TextView) findViewById(R.id.textView);
            liulantext = (TextView) findViewById(R.id.liulantext);
            dianzhan = (TextView) findViewById(R.id.dianzanshu);
            pinglun.setText("评论 " + huifunum);
            liulantext.setText("浏览 " + liuliangnum);
            // Starts from the view-count argument and is shown only until getdata2 replaces it.
            dianzhan.setText("赞 " + liuliangnum);
            getdata2();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A success code means liked: grey background, white text and the filled icon. Any other code
     * means not liked: primary-colour text and the hollow icon. With nobody logged in no request
     * is made and the inflated styling stays. Only the "36" layout has these views.
     */
    public void getdata() {
        if (cold.getLoginUserInfo() != null) {
            new DataRequestSynchronization(new Handler(), context).getislikes("36", no, cold.getLoginUserInfo() == null ? "" : cold.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception exception) {
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        layout1.setBackgroundResource(R.drawable.round_border_rectangle_hui_bg);
                        youyongshu.setTextColor(getResources().getColor(R.color.white));
                        tuzhonggyao.setTextColor(getResources().getColor(R.color.white));
                        dianzanimg.setImageResource(R.mipmap.youyong_xuanzhong_shi);
                    } else {
                        layout1.setBackgroundResource(R.drawable.youyongdianzan_hui);
                        youyongshu.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tuzhonggyao.setTextColor(getResources().getColor(R.color.colorPrimary));
                        dianzanimg.setImageResource(R.mipmap.youyong_weixuanzhong_kong);
                    }
                }
            });
        }
    }

    /**
     * Fetches the post by number and overwrites the three texts with b_reply_number,
     * b_browsing_number and b_point_praise. A missing key becomes the text "null" through
     * concatenation before StringUtil.nonEmpty sees it. On a non-success code the constructor's
     * values stay.
     */
    public void getdata2() {
        new DataRequestSynchronization(new Handler(), context).gethospcasenodel(no, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Map userMap = (Map) base.getResult();
                    pinglun.setText("评论 " + StringUtil.nonEmpty(userMap.get("b_reply_number") + ""));
                    liulantext.setText("浏览 " + StringUtil.nonEmpty(userMap.get("b_browsing_number") + ""));
                    dianzhan.setText("赞 " + StringUtil.nonEmpty(userMap.get("b_point_praise") + ""));
                }
            }
        });
    }
}
