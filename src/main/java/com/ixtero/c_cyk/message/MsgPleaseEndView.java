/*
 * Renders a chat item with a button for ending the current conversation, and styles it by whether
 * the logged-in user sent it. The two-argument constructor inflates the layout and caches the
 * child views. It wires a long press on the item container to the operation menu, and a tap on the
 * button to the hosting activity's end action. setMessage stores the message through one of two
 * setters, then compares sender and login IM ids to pick background and text colours. The menu
 * opens only for live chat-SDK messages, never for Map records.
 */
package com.ixtero.c_cyk.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

/**
 * 结束会话消息显示的view
 */

public class MsgPleaseEndView extends LinearLayout {
    private Context context;            // 上下文
    private YTBApplication application;    // application
    private TextView titleTextView, contentTextView, btn;  // 标题 内容 按钮 显示控件
    private LinearLayout itemMsgLL;  // 消息显示内容容器
    /**
     * 当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     */
    private Object message;
    private String userNo = "";                 //用户编号
    private String c_invitation_code = "";                 //用户邀请码
    private AdditionalEntity additionalEntity;

    public MsgPleaseEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public MsgPleaseEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_msg_please_and, this);
        this.context = context;
        // The context must be an Activity whose application is a YTBApplication, otherwise these
        // casts throw ClassCastException.
        this.application = (YTBApplication) ((Activity) context).getApplication();
        titleTextView = (TextView) findViewById(R.id.title_tv);
        contentTextView = (TextView) findViewById(R.id.content_tv);
        btn = (TextView) findViewById(R.id.btn_tv);
        itemMsgLL = (LinearLayout) findViewById(R.id.item_msg_ll);


        /**
         * 长按消息，显示消息操作菜单
         */
        itemMsgLL.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returning true marks the long press as handled.
                return true;
            }
        });


        // The context is cast to IChatActivity when the button is tapped, so the hosting activity
        // must implement it.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IChatActivity) context).endAction(1);//主动结束会话
            }
        });
    }

    /**
     * 设置当前需要加载显示的消息对象，可能是EMMessage类型，或者Map类型
     *
     * @param message
     */
    public void setMessage(Object message) {
        // The two defaults differ (empty versus a single space), so a message without a sender id
        // never counts as the user's own when login data is missing.
        String messageSerder = "";  // 发送人id
        String userIMID = " ";
        if (message instanceof EMMessage) {
            setGotyeMessage((EMMessage) message);
            EMMessage m = (EMMessage) message;
            if (m.getFrom() != null) {
                messageSerder = ((EMMessage) message).getFrom().toLowerCase();
            }
        } else {
            setChatRecordMessage((Map) message);
            // The sender of a record comes from the "serder" key; string concatenation turns a
            // missing key into the text "null" instead of throwing.
            messageSerder = ("" + ((Map) message).get("serder")).toLowerCase();
        }

        // The login ids are read only when the application, the login info and its IM id are all
        // present; otherwise userIMID keeps its single-space default.
        if (application != null && application.getLoginUserInfo() != null && application.getLoginUserInfo().getC_imid() != null) {
            userIMID = application.getLoginUserInfo().getC_imid().toLowerCase();
            userNo = application.getLoginUserInfo().getC_invitation_code();
            c_invitation_code = application.getLoginUserInfo().getC_invitation_code();
        }

        // Both sides were lower-cased above, so the match ignores case.
        if (messageSerder.equals(userIMID)) { //自己发送的消息
            //背景
            itemMsgLL.setBackgroundResource(R.mipmap.msg_bg_2);
            //字体颜色
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            contentTextView.setTextColor(getResources().getColor(R.color.back_color_noclick));

        } else { // 别人发送的消息
            itemMsgLL.setBackgroundResource(R.mipmap.msg_bg_1);
            titleTextView.setTextColor(getResources().getColor(R.color.black));
            contentTextView.setTextColor(getResources().getColor(R.color.text));
        }
    }


    /**
     * 加载环信的消息
     *
     * @param gotyeMessage 环信消息对象
     */
    public void setGotyeMessage(EMMessage gotyeMessage) {
        message = gotyeMessage;
    }

    /**
     * 加载数据库中查询到的消息
     *
     * @param message 数据库中查询到消息，即Map对象，其中包括消息与消息相关的参数，key值即是消息与消息相关参数的name
     */
    public void setChatRecordMessage(Map message) {
        this.message = message;
    }


    /**
     * 显示消息长按后的操作菜单
     */
    private void showMenu() {
        if (message != null && message instanceof EMMessage) {
            MsgOperationMenuView menuView = new MsgOperationMenuView(context, (EMMessage) message);
            //设置偏移量
            int offxetX = 0;
            // Worked example: with a height of 200 and DENSITY 2, (200 - 60) / 2 = 70 and the
            // offset is 130. Negated, it lifts the popup so its top sits 70 px below the view's
            // top, where a 30-unit band centred in the view would start.
            int offxetY = (getHeight()) - (int) ((getHeight()) - 30 * Config.DENSITY) / 2;
            //显示
            menuView.showAsDropDown(MsgPleaseEndView.this, offxetX, -offxetY);
        }
    }
}
