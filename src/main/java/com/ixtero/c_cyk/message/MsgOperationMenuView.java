/*
 * Builds a long-press popup for one chat message with a copy entry and a delete entry. The
 * constructor inflates the menu, hides the copy entry where it does not apply, and sets up the
 * window. A click on either entry runs its action and then closes the popup.
 */
package com.ixtero.c_cyk.message;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class MsgOperationMenuView extends PopupWindow implements
        View.OnClickListener {
    public View contentView;
    private TextView menu1;
    private TextView menu2;
    private View line1;
    private Context context;
    private EMMessage message;

    public MsgOperationMenuView(Context context, EMMessage message) {
        super(context);
        this.context = context;
        this.message = message;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.view_msg_operation_menu, null);
        menu1 = (TextView) contentView.findViewById(R.id.menu_1);
        menu1.setOnClickListener(this);
        menu2 = (TextView) contentView.findViewById(R.id.menu_2);
        menu2.setOnClickListener(this);
        line1 = contentView.findViewById(R.id.line1);
        // Copy stays only for TXT messages whose extraStr ext value passes StringUtil.checkNull;
        // the "" + turns a missing value into the text "null" before the check, and the divider
        // hides with the entry.
        if (this.message.getType() != EMMessage.Type.TXT
                || !StringUtil.checkNull("" + this.message.ext().get("extraStr"))) {
            menu1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // 设置弹窗的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹窗的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹窗显示的视图
        this.setContentView(contentView);
        // 设置弹窗可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 设置Pop窗口的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.to_ming));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_1:
                // The cast holds because menu_1 is shown only for TXT messages.
                EMTextMessageBody chatTextBody = (EMTextMessageBody) message.getBody();
                copy(chatTextBody.getMessage(), context);
                break;
            case R.id.menu_2:
                // Removes the message from its local conversation, then broadcasts the delete
                // action so that listening screens can react.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
                conversation.removeMessage(message.getMsgId());
                Intent serviceIntent = new Intent();
                // 设置Action
                serviceIntent.setAction("com.huyi.mcy.activity.gotyeapi.delete.message");
                YTBApplication.getAppContext().sendBroadcast(serviceIntent);
                break;
        }
        // Both entries close the menu after their action.
        dismiss();
    }

    /**
     * 复制到剪切板
     *
     * @param content 要复制的内容
     * @param context 上下文
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before copying, and content must not be null.
        cmb.setText(content.trim());
    }
}
