/*
 * Binds one JSON order record, with pet details, post text, photos, doctor and group-chat state,
 * into a list row inflated from item_qiangdan, and wires the row's action label. setdata does all
 * the binding in one pass: pet header, then text, then thumbnails, then a status area chosen by
 * gongdantype, singtime and entime, which may start a countdown, query a chat conversation or
 * fetch doctor info asynchronously. The action label's text doubles as state: "未评论" opens an
 * EvaluateView, "取消" fetches the order detail and may cancel it. boundObject guards the late
 * doctor callback against row reuse, and isdianji guards the label against repeat taps. The
 * hosting context is cast to SpoilConsultActivity for refreshes and to Activity for transitions.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.Activity.SpoilConsultActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.TimerTextView;
import com.ixtero.c_cyk.message.EvaluateView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiangDanView extends LinearLayout {
    private Context context;
    public TextView petname, pettype, petisjieyu, neirong, pinlun, time, petage;
    public QFImageView petimage, image1, image2, image3, image4;
    public ImageView timeimage, dangqiantiwen;
    public LinearLayout item_fragement02_v, item_layout, shuomiongxian, fengexian, lianxi, biaotilayout, massagelayout, datalayout;
    public QFImageView massageimg;
    public TextView massagename, massageconten, massagetime, massagenum;
    private RelativeLayout yishengmane;
    public TextView zhuangtaitext;
    public LinearLayout imagelayout;
    private TimerTextView daojishi;
    /**
     * Holds image1 to image4 in that order, so photo index i is always drawn in thumbnail slot i;
     * setdata indexes it directly, so it needs exactly four entries.
     */
    private List<Object> list = new ArrayList<Object>();
    private ArrayList<String> photoPath = new ArrayList<>();
    public String webtype = "", classno, bigtype;
    /**
     * Detail map from the most recent getgongdanxiangqing response; its instatus field decides
     * whether a cancel request is sent.
     */
    private Map commoditymap;
    /**
     * Tap guard for the action label; true means a tap may start work.
     */
    private boolean isdianji = true;
    private YTBApplication application;
    /**
     * The record most recently passed to setdata; the asynchronous doctor callback compares
     * against it to drop results meant for an earlier record when this row has been reused.
     */
    private JSONObject boundObject;

    public QiangDanView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_qiangdan, this);
        // The layout must be inflated before init, since init looks up every child by id.
        init();
    }

    private void init() {
        petname = (TextView) findViewById(R.id.tv_user_name);
        pettype = (TextView) findViewById(R.id.tv_user_hospital);
        petage = (TextView) findViewById(R.id.tv_user_name_new);
        petisjieyu = (TextView) findViewById(R.id.tv_user_hospital_new);
        petimage = (QFImageView) findViewById(R.id.item_fragement02_img);
        neirong = (TextView) findViewById(R.id.item_fragement02_text);
        pinlun = (TextView) findViewById(R.id.btn_authentication_activity_ordinary_thrntication_layout);
        time = (TextView) findViewById(R.id.yulan_text);
        image1 = (QFImageView) findViewById(R.id.item_fragement02_img1);
        image2 = (QFImageView) findViewById(R.id.item_fragement02_img2);
        image3 = (QFImageView) findViewById(R.id.item_fragement02_img3);
        image4 = (QFImageView) findViewById(R.id.item_fragement02_img4);
        timeimage = (ImageView) findViewById(R.id.yulan_image);
        biaotilayout = (LinearLayout) findViewById(R.id.biaotilayout);
        massagelayout = (LinearLayout) findViewById(R.id.massagelayout);
        massageimg = (QFImageView) findViewById(R.id.item_pcs_img);
        massagename = (TextView) findViewById(R.id.item_pcs_name);
        massageconten = (TextView) findViewById(R.id.item_pcs_neilong);
        massagetime = (TextView) findViewById(R.id.item_pcs_time);
        massagenum = (TextView) findViewById(R.id.tv_unread_message_count);
        yishengmane = (RelativeLayout) findViewById(R.id.yishengmane);
        dangqiantiwen = (ImageView) findViewById(R.id.dangqiantiwen);
        zhuangtaitext = (TextView) findViewById(R.id.zhuangtaitext);
        imagelayout = (LinearLayout) findViewById(R.id.item_fragement02_ll);
        // daojishi is the countdown shown while an order is inside its active window; stopRun and
        // beginRun forward to it.
        daojishi = (TimerTextView) findViewById(R.id.item_daojishi_text);
        list.add(image1);
        list.add(image2);
        list.add(image3);
        list.add(image4);
    }

    /**
     * Binds every part of the row in a fixed order. Each group of org.json get calls sits in its
     * own try, and a missing key throws JSONException, which skips the rest of that try. In the
     * last try that includes the status area and the label's click listener, so a record without,
     * say, Imgurl2 (once Imgurl1 is set) leaves those parts as the previous binding set them.
     * userno is passed through only to the cancel flow.
     */
    public void setdata(final JSONObject myjObject, final String userno) {
        Map petdata = null;
        boundObject = myjObject;
        try {
            // The pet field is turned into text and parsed again with fastjson into a Map, so a
            // nested object or a JSON string both yield the same map.
            petdata = (Map) JSON.parseObject("" + myjObject.get("tc_watch_pet"));
            if (petdata != null) {
                int yesr = 0, yue = 0;
                long nowtime = System.currentTimeMillis();
                if (!StringUtil.checkNull("" + petdata.get("date_birth"))) {
                    // Timestamps arrive in the /Date(ms)/ form: the substring starts at index 6,
                    // after the prefix, and ends before ")/", so /Date(1500000000000)/ gives
                    // 1500000000000 milliseconds.
                    long oldtime = Long.parseLong(StringUtil.nonEmpty("" + petdata.get("date_birth")).substring(6, StringUtil.nonEmpty("" + petdata.get("date_birth")).indexOf(")/")));
                    // Age uses 30-day months and 360-day years. A pet born 400 days ago gives
                    // 400/30 = 13 months, so yesr = 13/12 = 1 and yue = 13%12 = 1, shown as 1年1月;
                    // without a birth date both stay 0.
                    yesr = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 / 12);
                    yue = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 % 12);
                }
                petimage.setImageUrl(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + petdata.get("head_portrait")),
                        R.mipmap.pet_moren_touxiang, (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));

                petname.setText(StringUtil.nonEmpty("" + petdata.get("watch_name")));
                // Variety names longer than five characters are cut to the first three plus "..",
                // so "Golden Retriever" shows as "Gol..", while a five-character name is shown
                // whole.
                if (StringUtil.nonEmpty("" + petdata.get("watch_varieties")).length() > 5) {
                    pettype.setText(StringUtil.nonEmpty("" + petdata.get("watch_varieties")).substring(0, 3) + "..");
                } else {
                    pettype.setText(StringUtil.nonEmpty("" + petdata.get("watch_varieties")));
                }

                petage.setText(yesr + "年" + yue + "月");
                // Only the exact value "汉子" maps to "公"; any other value, empty included, shows
                // "母".
                String s = StringUtil.nonEmpty("" + petdata.get("gender")).equals("汉子") ? "公" : "母";
                String lingshi = s + "·" + StringUtil.nonEmpty("" + petdata.get("c_sterilization"));
                petisjieyu.setText(lingshi);
            } else {
                petname.setText("");
                pettype.setText("");
                petage.setText("");
                petisjieyu.setText("");
                petimage.setImageResource(R.mipmap.pet_moren_touxiang);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The category name is wrapped in #…# and coloured through an HTML font tag, then
            // followed by the body text; Html.fromHtml applies the colour.
            String strTime = "<font color=\"#6AA3E7\">#" + StringUtil.nonEmpty("" + myjObject.get("classname")) + "#</font>" +
                    StringUtil.nonEmpty("" + myjObject.get("context"));
            neirong.setText(Html.fromHtml(strTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Local lists built fresh for each binding: thumbnail URLs from Imgurl1–4 and full-size
        // URLs from Imgurl9–12, both prefixed with the server root.
        ArrayList<String> photoPath = new ArrayList<>();
        ArrayList<String> bigImgUrlList = new ArrayList<>();
        try {
            // The remaining images are only read when the first one is present
            if (StringUtil.nonEmpty("" + myjObject.get("Imgurl1")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl1")).equals("")) {
                photoPath.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl1")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl2")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl2")).equals(""))
                    photoPath.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl2")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl3")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl3")).equals(""))
                    photoPath.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl3")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl4")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl4")).equals(""))
                    photoPath.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl4")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl9")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl9")).equals(""))
                    bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl9")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl10")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl10")).equals(""))
                    bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl10")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl11")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl11")).equals(""))
                    bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl11")));
                if (StringUtil.nonEmpty("" + myjObject.get("Imgurl12")) != null && !StringUtil.nonEmpty("" + myjObject.get("Imgurl12")).equals(""))
                    bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + myjObject.get("Imgurl12")));
            }
            // The photo strip is hidden entirely when no thumbnail URL was found, so text-only
            // records take no vertical space for it.
            if (photoPath.size() > 0) {
                imagelayout.setVisibility(View.VISIBLE);
            } else {
                imagelayout.setVisibility(View.GONE);
            }
            // Thumbnails are square, a quarter of the screen width less 200 px; on a 1080 px
            // screen each is (1080-200)/4 = 220 px.
            for (int i = 0; i < photoPath.size(); i++) {
                ((QFImageView) list.get(i)).setVisibility(View.VISIBLE);
                ((QFImageView) list.get(i)).setImageUrl(photoPath.get(i), R.mipmap.initialheadportrait, (Config.SCREEN_WIDTH - 200) / 4, (Config.SCREEN_WIDTH - 200) / 4);
                // The loop index is copied into a final local so each click listener opens the
                // pager at its own position.
                final int finalI = i;
                ((ImageView) list.get(i)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The pager receives the full-size list, not the thumbnail list, with the
                        // tapped slot's index as the starting page.
                        Intent intent = new Intent(QiangDanView.this.context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", bigImgUrlList);
                        intent.putExtra("image_index", finalI);
                        QiangDanView.this.context.startActivity(intent);
                    }
                });
            }
            // Counts down from slot 4 to hide the slots beyond the photos found. With two photos,
            // i runs 4 then 3, hiding list indices 3 and 2. INVISIBLE keeps the remaining
            // thumbnails at their widths, and it also hides slots a reused row showed before.
            for (int i = 4; i > photoPath.size(); i--) {
                ((ImageView) list.get(i - 1)).setVisibility(View.INVISIBLE);
            }
            // gongdantype "2" shows the review state: no chat panel or countdown, and the label
            // reads "已评论" when comtime is set and "未评论" otherwise, which is what the click handler
            // later tests.
            if (StringUtil.nonEmpty("" + myjObject.get("gongdantype")).equals("2")) {
                massagelayout.setVisibility(View.GONE);
                daojishi.setVisibility(View.GONE);
                pinlun.setVisibility(View.VISIBLE);
                timeimage.setImageResource(R.mipmap.newtime);
                if (!StringUtil.checkNull("" + myjObject.get("comtime"))) {
                    pinlun.setText("已评论");
                } else {
                    pinlun.setText("未评论");
                }
                time.setVisibility(View.VISIBLE);
                String newtimetext = StringUtil.nonEmpty("" + myjObject.get("mader_time"));
                // mader_time uses the same /Date(ms)/ parsing as the birth date, and the
                // millisecond value is handed to Tool.getDateStringWithSec.
                time.setText(Tool.getDateStringWithSec(Long.valueOf(newtimetext.substring(6, newtimetext.indexOf(")/")))));
            } else {
                massagelayout.setVisibility(View.VISIBLE);
                pinlun.setVisibility(View.GONE);

                // The chat panel is reset before the asynchronous doctor lookup, so a reused row
                // does not show the previous doctor while waiting.
                massagename.setText("");
                massageimg.setImageResource(R.mipmap.ic_launcher);
                massagenum.setVisibility(View.GONE);
                // The countdown and chat branch runs only when singtime is set and entime is
                // empty. Every other combination falls to the cancellable "取消" state below.
                if (!StringUtil.checkNull("" + myjObject.get("singtime")) && StringUtil.checkNull("" + myjObject.get("entime"))) {
                    // The doctor lookup completes later through the callback, by which time this
                    // row may have been rebound to another record.
                    new DataRequestSynchronization(new Handler(), context).getDoctorInfo(StringUtil.nonEmpty("" + myjObject.get("doctno")), new DataRequestSynchronization.GetDataCallBack() {
                        @Override
                        public void completeback(Object object) {
                            // Compares by reference: any newer setdata call has replaced
                            // boundObject, so this response is dropped rather than painting
                            // another record's doctor.
                            if (boundObject != myjObject) {
                                return;
                            }
                            // A null or non-DoctorInfo result hides the doctor block and restores
                            // the launcher icon.
                            if (object != null && object instanceof DoctorInfo) {
                                DoctorInfo doctorInfo = (DoctorInfo) object;
                                massageimg.setImageUrl(MCBaseAPI.API_SERVER_ROOT + doctorInfo.getHeadPortrait(),
                                        R.mipmap.ic_launcher, (int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY));
                                massagename.setText(doctorInfo.getName());
                                yishengmane.setVisibility(View.VISIBLE);
                            } else {
                                massagename.setText("");
                                yishengmane.setVisibility(View.GONE);
                                massageimg.setImageResource(R.mipmap.ic_launcher);
                            }
                        }
                    });
                    pinlun.setVisibility(View.GONE);
                    massageconten.setText("");
                    if (!StringUtil.checkNull("" + myjObject.get("groupId"))) {
                        // Passing true to getConversation lets the Hyphenate client create the
                        // conversation when none exists locally, so the preview and unread count
                        // read from a conversation object rather than a missing one.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("" + myjObject.get("groupId"), EMConversation.EMConversationType.GroupChat, true);
                        EMMessage lastMsg = conversation.getLastMessage();
                        if (lastMsg != null) {
                            // Only text messages show their content; image and voice get fixed
                            // labels, and any other type clears the preview.
                            switch (lastMsg.getType()) {
                                case TXT:
                                    EMTextMessageBody textBody = (EMTextMessageBody) lastMsg.getBody();
                                    massageconten.setText(textBody.getMessage());
                                    break;
                                case IMAGE:
                                    massageconten.setText("图片");
                                    break;
                                case VOICE:
                                    massageconten.setText("语音");
                                    break;
                                default:
                                    massageconten.setText("");
                                    break;
                            }
                        }
                        // A count below 1 hides the badge, so a zero count never shows "0".
                        int num = conversation.getUnreadMsgCount();
                        if (num < 1) {
                            massagenum.setVisibility(View.GONE);
                        } else {
                            massagenum.setVisibility(View.VISIBLE);
                            massagenum.setText(num + "");
                        }
                    }
                    String qiangdantimestr = StringUtil.nonEmpty("" + myjObject.get("singtime"));


                    // Both times are in seconds here. sumlong is a window in minutes, defaulting
                    // to 30 when absent; 30 minutes is 1800 s.
                    long nowtime = System.currentTimeMillis() / 1000;
                    long qiangdantime = Long.valueOf(qiangdantimestr.substring(6, qiangdantimestr.indexOf(")/"))) / 1000;
                    long maintime = Long.parseLong(StringUtil.checkNull("" + myjObject.get("sumlong")) ? "30" : StringUtil.nonEmpty("" + myjObject.get("sumlong")));
                    // For a window of 30 minutes with the order taken 600 s ago, 600 < 1800 so the
                    // countdown runs with 1200 s left, giving times {0, 0, 20, 0}. The minute slot
                    // holds total remaining minutes, so 4000 s left gives {0, 1, 66, 40}.
                    if (nowtime - qiangdantime < maintime * 60) {
                        daojishi.setVisibility(View.VISIBLE);
                        time.setVisibility(View.GONE);
                        long[] times = {0, (maintime * 60 - (nowtime - qiangdantime)) / 3600, (maintime * 60 - (nowtime - qiangdantime)) / 60,
                                (maintime * 60 - (nowtime - qiangdantime)) % 60};
                        // The timer is configured with settype and setTimes before beginRun starts
                        // it.
                        daojishi.settype(2);
                        daojishi.setTimes(times, context);
                        daojishi.beginRun();
                        timeimage.setImageResource(R.mipmap.daotime);
                    } else {
                        daojishi.setVisibility(View.GONE);
                        time.setVisibility(View.VISIBLE);
                        timeimage.setImageResource(R.mipmap.newtime);
                        String newtimetext = StringUtil.nonEmpty("" + myjObject.get("mader_time"));
                        time.setText(Tool.getDateStringWithSec(Long.valueOf(newtimetext.substring(6, newtimetext.indexOf(")/")))));
                    }
                } else {
                    // Cancellable state: the label reads "取消", which routes taps to
                    // getgongdanxiangqing, and the panel shows a fixed waiting message.
                    daojishi.setVisibility(View.GONE);
                    timeimage.setImageResource(R.mipmap.newtime);
                    pinlun.setVisibility(View.VISIBLE);
                    pinlun.setText("取消");
                    time.setVisibility(View.VISIBLE);
                    String newtimetext = StringUtil.nonEmpty("" + myjObject.get("mader_time"));
                    time.setText(Tool.getDateStringWithSec(Long.valueOf(newtimetext.substring(6, newtimetext.indexOf(")/")))));
                    massageconten.setText("一大波医生扑向您的咨询，请注意接收消息。");
                    massagename.setText("");
                }
            }

            // The listener is set on every binding, so it always closes over the current myjObject
            // and userno.
            pinlun.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isdianji blocks repeat taps while a dialog or request is pending. It is set
                    // back by the evaluate callback, when an evaluate view is already showing, when
                    // the label needs no action, or when the detail request completes.
                    if (isdianji) {
                        isdianji = false;
                        // The record is converted to a fastjson Map because EvaluateView takes a
                        // Map and the cancel path reads the order number from key "No".
                        Map pet = JSON.parseObject(myjObject.toString());
                        // Dispatch depends on the label text set above, so any change to those
                        // strings must be made in both places.
                        if (pinlun.getText().toString().equals("未评论")) {
                            // When the global flag reports an evaluate view already showing, no
                            // second one is created and the guard is released at once.
                            if (!GlobalObject.getInstance().isShowEvaluateView()) {
                                EvaluateView evaluateView = new EvaluateView(context, pet);
                                evaluateView.setEndCallBack(new EvaluateView.EvaluateEndCallBack() {
                                    @Override
                                    public void endBack(int value) {
                                        isdianji = true;
                                        // Results 1, 3 and 5 mark the row as reviewed; every
                                        // result, including others, refreshes the host activity,
                                        // which must be a SpoilConsultActivity.
                                        switch (value) {
                                            case 1:
                                                pinlun.setText("已评论");
                                                break;
                                            case 3:
                                                pinlun.setText("已评论");
                                                break;
                                            case 5:
                                                pinlun.setText("已评论");
                                                break;
                                            default:
                                                break;
                                        }
                                        ((SpoilConsultActivity) context).shuaxin();
                                    }
                                });
                            } else {
                                isdianji = true;
                            }

                        } else if (pinlun.getText().toString().equals("取消")) {
                            // The guard stays false here until the detail request completes.
                            getgongdanxiangqing(StringUtil.nonEmpty("" + pet.get("No")), userno);
                        } else {
                            isdianji = true;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host stop this row's countdown, for example when the row leaves the screen; the
     * null check covers a layout without the timer view.
     */
    public void stopRun() {
        if (daojishi != null) {
            daojishi.stopRun();
        }
    }

    /**
     * Restarts the countdown with whatever times were last set through setdata.
     */
    public void beginRun() {
        if (daojishi != null) {
            daojishi.beginRun();
        }
    }

    /**
     * Starts act2 with one string extra under key name, clearing activities above it in the task,
     * then applies the slide-left transition; context must be an Activity for the transition cast.
     */
    protected void goActivity(String name, String title, Class<?> act2) {
        Intent intent = new Intent(context, act2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Same flags and transition as above for a caller-built intent; setFlags replaces any flags
     * the caller already set.
     */
    protected void goActivity(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    //查看工单详情
    private void getgongdanxiangqing(String datano, String userno) {
        // Two-step cancel: first fetch the order's detail with entity type "55", then send
        // cancelwork only when the detail's instatus is "0"; any other status shows a toast
        // instead.
        new DataRequestSynchronization(new Handler(), context).newgetentitytype("55", datano, userno,
                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base mBase, Exception mException) {
                        // Only a success code with a Map result reaches the status check; other
                        // outcomes just release the tap guard below.
                        if (mBase.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            if (mBase.getResult() != null && mBase.getResult() instanceof Map) {
                                commoditymap = (Map) mBase.getResult();
                                if (StringUtil.nonEmpty("" + commoditymap.get("instatus")).equals("0")) {
                                    new DataRequestSynchronization(new Handler(), context).cancelwork(datano, userno, new DataRequestSynchronization.RequestDataCallBack() {
                                        @Override
                                        public void completeback(Base base, Exception exception) {
                                            // The host list is refreshed only on a successful
                                            // cancel, but the server's message is shown as a toast
                                            // either way.
                                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                                ((SpoilConsultActivity) context).shuaxin();
                                            }
                                            Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Toast.makeText(context, "您的提问已被医生接单，无法取消", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Released once the detail response arrives, whatever its outcome, so the
                        // label accepts taps again even while a cancel request is still pending.
                        isdianji = true;
                    }
                });
    }
}
