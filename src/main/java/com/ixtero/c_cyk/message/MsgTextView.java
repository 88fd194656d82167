/*
 * Shows one text chat message, taken from either a live chat-SDK message or a database Map record.
 * It switches the bubble background, text colour and a status icon depending on whether the
 * logged-in user sent it. setMessage routes by type, and both setters store the object in message
 * for the long-press menu. For the user's own live messages, the status decides between a spinner,
 * an error icon and no icon. For own records, "remarks1" decides between no icon and the error
 * icon. copy is a static clipboard helper.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Map;

/**
 * 文本消息显示
 */
public class MsgTextView extends LinearLayout {

    private Context context;        // 上下文
    private YTBApplication application;    // application
    private TextView textMsgTV;       // 消息文字内容
    private ImageView startIV;      // 消息发送状态
    /**
     * 当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     */
    private Object message;
    private EMMessage emMessage;        // 环信消息对象


    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.application = (YTBApplication) ((Activity) context).getApplication();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_msg_text, this);
        startIV = (ImageView) findViewById(R.id.start_iv);
        textMsgTV = (TextView) findViewById(R.id.text_msg_tv);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v);
                // Returning false reports the long press as not handled to the framework.
                return false;
            }
        });
    }

    /**
     * 设置当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     *
     * @param message
     */
    public void setMessage(Object message) {
        // Anything that is not an EMMessage, including null, is passed on as a Map.
        if (message instanceof EMMessage) {
            setEmMessage((EMMessage) message);
        } else {
            setChatRecordMessage((Map) message);
        }
    }

    /**
     * 加载环信的消息
     *
     * @param emMessage 环信消息对象
     */
    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
        // Both fields point at the same object; message is the one showMenu checks.
        this.message = emMessage;

        // Nothing here is null-checked, so the message needs a sender and the login info needs an
        // IM id. The comparison ignores case.
        if (emMessage.getFrom().toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) {//自己发送的消息
            //背景
            textMsgTV.setBackgroundResource(R.mipmap.msg_bg_2);
            //字体颜色
            textMsgTV.setTextColor(getResources().getColor(R.color.white));
            // 加载动画
            startIV.setVisibility(View.VISIBLE);
            // CREATE falls through to INPROGRESS, so a message that is queued or still sending
            // shows the same spinner.
            switch (emMessage.status()) {
                case CREATE:
                case INPROGRESS:
                    //消息正在发送
                    startIV.setVisibility(View.VISIBLE);
                    // A loading drawable is fetched on each bind and started on the status icon.
                    AnimationDrawable ad = (AnimationDrawable) this.context.getResources().getDrawable(
                            R.drawable.loading);
                    startIV.setImageDrawable(ad);
                    assert ad != null;
                    ad.start();
                    break;
                case FAIL:
                    //消息发送失败
                    startIV.setVisibility(View.VISIBLE);
                    startIV.setImageResource(R.mipmap.icon_error);
                    break;
                default:
                    //消息发送成功或其他情况
                    startIV.setVisibility(View.GONE);
                    break;
            }
        } else {// 别人发送的消息
            //背景
            textMsgTV.setBackgroundResource(R.mipmap.msg_bg_1);
            //字体颜色
            textMsgTV.setTextColor(getResources().getColor(R.color.black));
            startIV.setVisibility(View.GONE);
        }

        // 展示数据
        //  如果发送的是文本消息，则获取文本消息的内容，并显示出来
        EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
        textMsgTV.setText(txtBody.getMessage());
    }

    /**
     * 加载数据库中查询到的消息
     *
     * @param message 数据库中查询到消息，即Map对象，其中包括消息与消息相关的参数，key值即是消息与消息相关参数的name
     */
    @SuppressLint("SetTextI18n")
    public void setChatRecordMessage(Map message) {
        this.message = message;
        // 发送者IMID
        String messageSerder = ("" + message.get("serder"));

        // The sender comes from "serder" and is compared with the login IM id, ignoring case; a
        // missing key becomes the string "null".
        if (messageSerder.toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) { //自己发送的消息
            //背景
            textMsgTV.setBackgroundResource(R.mipmap.msg_bg_2);
            //字体颜色
            textMsgTV.setTextColor(getResources().getColor(R.color.white));
            // 加载动画
            startIV.setVisibility(View.VISIBLE);
            // Only the exact string "0" hides the icon; any other value shows the error icon.
            if (message.get("remarks1").equals("0")) {
                startIV.setVisibility(View.GONE);
            } else {
                startIV.setVisibility(View.VISIBLE);
                startIV.setImageResource(R.mipmap.icon_error);
            }
        } else { // 别人发送的消息
            //背景
            textMsgTV.setBackgroundResource(R.mipmap.msg_bg_1);
            //字体颜色
            textMsgTV.setTextColor(getResources().getColor(R.color.black));
            startIV.setVisibility(View.GONE);
        }

        // Concatenation shows "null" when "message_content" is absent rather than throwing.
        textMsgTV.setText("" + message.get("message_content"));
    }

    /**
     * 长按文字内容后可弹出的菜单
     */
    private void showMenu(View view) {
        if (message != null && message instanceof EMMessage) {
            MsgOperationMenuView menuView = new MsgOperationMenuView(context, (EMMessage) message);
            //设置偏移量
            int offxetX = 0;
            // This uses the same centring offset as the other message views, measured on the text
            // bubble instead of the whole view. For example, a height of 100 with DENSITY 2 gives
            // 100 - 20 = 80.
            int offxetY = (textMsgTV.getHeight()) - (int) ((textMsgTV.getHeight()) - 30 * Config.DENSITY) / 2;
            //显示
            menuView.showAsDropDown(textMsgTV, offxetX, -offxetY);
        }
    }

    /**
     * 复制
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text replaces the clipboard
        // content.
        cmb.setText(content.trim());
    }
}
