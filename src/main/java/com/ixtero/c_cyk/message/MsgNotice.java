/*
 * Holds the string keys for the app's chat broadcasts: the action name, the extra key for the
 * message type, and the type values for sent, received, deleted, notice, group-update and evaluate
 * events.
 */
package com.ixtero.c_cyk.message;

import java.io.Serializable;

public class MsgNotice implements Serializable {
    public static final String BroadcastActivityKey = "com.huyi.cyk.activity.gotyeapi";
    public static final String BroadcastMsgTypeKey = "msgType";
    public static final String BroadcastMsgTypeKeySendMessage = "SendMessage";//发送信息时使用
    public static final String BroadcastMsgTypeKeyDeleteConversation = "DeleteConversation";//删除聊天数据
    public static final String BroadcastMsgTypeKeyReceiveMessage = "ReceiveMessage";//接收信息时使用
    public static final String BroadcastMsgTypeKeyNotice = "Notice";//通知数据，自动更新列表
    public static final String BroadcastMsgTypeKeyGroupUpdate = "GroupUpdate";
    public static final String BroadcastMsgTypeKeyEvaluate = "Evaluate";
}
