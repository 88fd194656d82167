/*
 * Shows one voice chat message from a live chat-SDK message or a database Map record: a duration
 * label, a send-status icon and a play animation. Tapping it plays or stops the audio through
 * QFVoiceMedia.getInstance(). Each setter calls upLayout first, which picks the side-specific
 * background, visible duration label, play animation and idle image. isPlay relies on those
 * fields. Live messages play from the body's local path, records from API_SERVER_ROOT plus
 * "message_content". Each bind checks whether the player is on this message's source and restores
 * the animation.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFVoiceMedia;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.Map;

/**
 * 语音消息显示
 */

public class MsgVoiceView extends LinearLayout {
    private Context context;  // 上下文
    private YTBApplication application; // application
    private ImageView startIV;          //消息发送状态
    /**
     * Loaded once per view and reused for every bind whose status is still in progress.
     */
    private AnimationDrawable startAd;  //start转圈动画
    private LinearLayout bgLL;         //ll背景图片
    private ImageView voicePlayIV;      //声音播放gif图
    private TextView voiceLongTV1, voiceLongTV2;  //语音时长
    /**
     * 当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     */
    private Object message;

    /**
     * Stays null until upLayout runs; isPlay does nothing while it is null.
     */
    private AnimationDrawable playAd; //语音播放的动画
    private int backgroudImage; //语音播放时暂停图片
    /**
     * The player's current path is compared with this message's source on taps and binds, to tell
     * whether this message is the one playing.
     */
    private QFVoiceMedia mediaPlayer = QFVoiceMedia.getInstance(); //语音播放

    public MsgVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.application = (YTBApplication) ((Activity) context).getApplication();

        startAd = (AnimationDrawable) this.context.getResources().getDrawable(
                R.drawable.loading);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_msg_voice, this);

        startIV = (ImageView) findViewById(R.id.start_iv);
        bgLL = (LinearLayout) findViewById(R.id.img_bg_ll);
        voiceLongTV1 = (TextView) findViewById(R.id.voice_long_tv1);
        voiceLongTV2 = (TextView) findViewById(R.id.voice_long_tv2);
        voicePlayIV = (ImageView) findViewById(R.id.voice_play_lv);

        /**
         * 长按语音，显示消息操作菜单
         */
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap stops playback only when the player is busy with this same source. If
                // another file is playing, or nothing is, it starts this message's source instead.
                if (message instanceof EMMessage) {
                    EMMessage mm = (EMMessage) message;
                    EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) mm.getBody();
                    String path = voiceBody.getLocalUrl();

                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer.getPlayFilePath().equals(path)) {
                            mediaPlayer.stopPlayer();
                        } else {
                            mediaPlayer.player(path);
                        }
                    } else {
                        mediaPlayer.player(path);
                    }
                } else if (message instanceof Map) {
                    // The record's audio URL is the server root plus "message_content"; a missing
                    // key yields a URL ending in "null".
                    String url = MCBaseAPI.API_SERVER_ROOT + ((Map) message).get("message_content");

                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer.getPlayFilePath().equals(url)) {
                            mediaPlayer.stopPlayer();
                        } else {
                            mediaPlayer.player(url);
                        }
                    } else {
                        mediaPlayer.player(url);
                    }
                }
            }
        });
    }

    /**
     * 上半部分布局设置
     *
     * @param messageSerder 消息发送者id
     */
    private void upLayout(String messageSerder) {
        // The sender is compared with the login IM id, ignoring case. Own messages use
        // voiceLongTV1 with the right-hand animation, others voiceLongTV2 with the left-hand one
        // and a different idle image.
        if (messageSerder.toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) { //自己发送的消息
            //背景
            bgLL.setBackgroundResource(R.mipmap.msg_bg_2);
            // 加载动画
            startIV.setVisibility(View.VISIBLE);
            voiceLongTV1.setVisibility(View.VISIBLE);
            voiceLongTV2.setVisibility(View.GONE);
            startIV.setVisibility(View.VISIBLE);
            // A fresh animation is loaded on every bind, replacing the one used by the previous
            // message in this view.
            playAd = (AnimationDrawable) this.context.getResources().getDrawable(
                    R.drawable.voice_play_right);
            backgroudImage = R.mipmap.voice_play_3;

        } else { // 别人发送的消息
            //背景
            bgLL.setBackgroundResource(R.mipmap.msg_bg_1);
            startIV.setVisibility(View.GONE);
            voiceLongTV1.setVisibility(View.GONE);
            voiceLongTV2.setVisibility(View.VISIBLE);
            startIV.setVisibility(View.GONE);
            playAd = (AnimationDrawable) this.context.getResources().getDrawable(
                    R.drawable.voice_play_left);

            backgroudImage = R.mipmap.voice_play_right_3;
        }
    }

    /**
     * 设置当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     *
     * @param message
     */
    public void setMessage(Object message) {
        if (message instanceof EMMessage) {
            setGotyeMessage((EMMessage) message);
        } else {
            setRecordMessage((Map) message);
        }
    }

    /**
     * 加载环信的消息
     *
     * @param gotyeMessage 环信消息对象
     */
    @SuppressLint("SetTextI18n")
    public void setGotyeMessage(EMMessage gotyeMessage) {
        this.message = gotyeMessage;

        // 上半部分布局
        String messageSerder = gotyeMessage.getFrom(); // 发送者的IMID
        // This must run before isPlay below, because it sets playAd and backgroudImage.
        upLayout(messageSerder);

        // CREATE and INPROGRESS share the spinner; FAIL shows the error icon; every other status
        // hides the icon.
        switch (gotyeMessage.status()) {
            case CREATE:
            case INPROGRESS: {
                //消息发送中
                startIV.setVisibility(View.VISIBLE);
                startIV.setImageDrawable(startAd);
                startAd.start();
                break;
            }
            case FAIL: {
                //消息发送失败
                startIV.setVisibility(View.VISIBLE);
                startIV.setImageResource(R.mipmap.icon_error);
                break;
            }
            default: {
                //消息发送成功或其他情况
                startIV.setVisibility(View.GONE);
                break;
            }
        }

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) gotyeMessage.getBody();
        // The length is divided by 1000 using integer division, so 2500 becomes "2s". Both labels
        // get the text because upLayout shows only one of them.
        voiceLongTV1.setText(voiceBody.getLength() / 1000 + "s");
        voiceLongTV2.setText(voiceBody.getLength() / 1000 + "s");

        if (mediaPlayer.isPlaying() && mediaPlayer.getPlayFilePath().equals(voiceBody.getLocalUrl())) {
            isPlay(true);
        } else {
            isPlay(false);
        }
    }

    /**
     * 加载数据库中查询到的消息
     *
     * @param recordMessage 数据库中查询到消息，即Map对象，其中包括消息与消息相关的参数，key值即是消息与消息相关参数的name
     */
    @SuppressLint("SetTextI18n")
    public void setRecordMessage(Map recordMessage) {
        this.message = recordMessage;

        // 上半部分布局
        String messageSerder = recordMessage.get("serder") + ""; // 发送者的IMID
        upLayout(messageSerder); // 上半部分布局

        // Only the exact string "0" in "remarks1" hides the icon; any other value shows the error
        // icon.
        if (recordMessage.get("remarks1").equals("0")) {
            startIV.setVisibility(View.GONE);
        } else {
            startIV.setVisibility(View.VISIBLE);
            startIV.setImageResource(R.mipmap.icon_error);
        }
        //语音时长
        String voiceLong = "";
        // A duration is shown only when "remarks8" holds an Integer; for example 4999 becomes
        // "4s". Any other type, or an empty value, leaves the label blank.
        if (!StringUtil.checkNull(recordMessage.get("remarks8") + "") && recordMessage.get("remarks8") instanceof Integer) {
            voiceLong = (((int) recordMessage.get("remarks8")) / 1000) + "s";
        }
        voiceLongTV1.setText(voiceLong);
        voiceLongTV2.setText(voiceLong);


        // This URL is built the same way as in the tap handler, so it equals the path passed to
        // the player for this record.
        String playUrl = MCBaseAPI.API_SERVER_ROOT + ((Map) message).get("message_content");

        // When a reused view is rebound to the audio that is playing, the animation resumes;
        // otherwise it resets to the idle image.
        if (mediaPlayer.isPlaying() && mediaPlayer.getPlayFilePath().equals(playUrl)) {
            isPlay(true);
        } else {
            isPlay(false);
        }
    }

    /**
     * 切换语音播放动画状态
     *
     * @param play 是否正在播放
     */
    private void isPlay(boolean play) {
        // Playing shows and starts the animation; not playing stops it and puts the side's idle
        // image back.
        if (play) {
            if (playAd != null) {
                voicePlayIV.setImageDrawable(playAd);
                playAd.start();
            }
        } else {
            if (playAd != null) {
                playAd.stop();
                voicePlayIV.setImageResource(backgroudImage);
            }
        }
    }

    /**
     * 显示消息长按后的操作菜单，包括删除按钮，拷贝按钮
     */
    private void showMenu() {
        if (message != null && message instanceof EMMessage) {
            MsgOperationMenuView menuView = new MsgOperationMenuView(context, (EMMessage) message);
            //设置偏移量
            int offxetX = 0;
            // The same centring offset as in MsgPleaseEndView, taken from this view's own height.
            int offxetY = (getHeight()) - (int) ((getHeight()) - 30 * Config.DENSITY) / 2;
            //显示
            menuView.showAsDropDown(MsgVoiceView.this, offxetX, -offxetY);
        }
    }
}
