package com.ixtero.c_cyk.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.TeamManagement;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.squareup.picasso.Picasso;

/**
 * 消息首页消息列表展示的信息
 */

public class MsgView extends LinearLayout {

    private Context context;
    private Object object;
    private QFImageView userHeadPortrait;
    private TextView name;
    private TextView lastMsg;
    private TextView unreadMsg;
    private TextView time;
    private TeamManagement teamManagement;
    private ImageView xuanzhongtu;
    private String boundSerder;
    private boolean iskongxin = true;
    private XuanZhongBack xuan;

    public interface XuanZhongBack {
        void completeback(boolean iskongxin);
    }

    public MsgView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.message_list, this);

        userHeadPortrait = (QFImageView) findViewById(R.id.item_pcs_img);
        unreadMsg = (TextView) findViewById(R.id.tv_unread_message_count);
        name = (TextView) findViewById(R.id.item_pcs_name);
        lastMsg = (TextView) findViewById(R.id.item_pcs_neilong);
        time = (TextView) findViewById(R.id.item_pcs_time);
        xuanzhongtu = (ImageView) findViewById(R.id.xuanzhongtu);
    }


    /**
     * 获取的会话数据显示
     *
     * @param conversation_
     */
    public void setMessage(EMConversation conversation_) {
        final EMConversation conversation = conversation_;
        // The conversation must not be null; it is dereferenced here first.
        Log.i("setTeamManagement", "conversation.getType() = " + conversation.getType());

        // Concatenating with "" turns a null id into "null" instead of throwing.
        final String messageSerder = "" + conversation.conversationId();
        boundSerder = messageSerder;
        // Prefix checks ignore case. substring(3) drops the three-letter prefix, so "app123" asks
        // for doctor "123".
        if (messageSerder.toUpperCase().startsWith("APP")) {
            // 这里还需要判断是否是团队管理的群聊
            DataRequestSynchronization drs = new DataRequestSynchronization(new Handler(), context);
            drs.getDoctorInfo(messageSerder.substring(3), new DataRequestSynchronization.GetDataCallBack() {
                @Override
                public void completeback(Object object) {
                    if (!messageSerder.equals(boundSerder)) {
                        return;
                    }
                    // On a null result or an unexpected type, the row falls back to an empty name
                    // and the default avatar.
                    if (object != null && object instanceof DoctorInfo) {
                        // The avatar is requested at 50dp in pixels; with DENSITY 3 that is 150 x
                        // 150.
                        DoctorInfo doctorInfo = (DoctorInfo) object;
                        //头像
                        userHeadPortrait.setImageUrl(MCBaseAPI.API_SERVER_ROOT + doctorInfo.getHeadPortrait(), R.mipmap.defaultheadportrait, (int) (Config.DENSITY * 50), (int) (Config.DENSITY * 50));
                        // 姓名
                        name.setText(doctorInfo.getName());
                    } else {
                        // 如果都没有就设置空的字符串
                        name.setText("");
                        userHeadPortrait.setImageResource(R.mipmap.defaultheadportrait);
                    }
                }
            });

        } else if (messageSerder.toLowerCase().startsWith("service")) { // 系统自动推送的消息列表
            setServiceInfo(messageSerder);

        } else if (messageSerder.toUpperCase().startsWith("CAPP")) {
            DataRequestSynchronization drs = new DataRequestSynchronization(new Handler(), context);
            drs.getPetOwerInfo(messageSerder.substring(4), new DataRequestSynchronization.GetDataCallBack() {
                @Override
                public void completeback(Object object) {
                    if (!messageSerder.equals(boundSerder)) {
                        return;
                    }
                    if (object != null && object instanceof PetOwerInfo) {
                        PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                        //头像
                        userHeadPortrait.setImageUrl(MCBaseAPI.API_SERVER_ROOT + petOwerInfo.getC_headportrait(), R.mipmap.defaultheadportrait, (int) (Config.DENSITY * 50), (int) (Config.DENSITY * 50));
                        // 姓名
                        name.setText(petOwerInfo.getC_name());
                    } else {
                        // 如果都没有就设置空的字符串
                        name.setText("");
                        userHeadPortrait.setImageResource(R.mipmap.defaultheadportrait);
                    }
                }
            });
        }

        /**
         * 消息条数
         */
        int count = conversation.getUnreadMsgCount();
        // Zero or a negative count hides the badge and clears its text.
        if (count > 0) {
            unreadMsg.setText(count + "");
            unreadMsg.setVisibility(View.VISIBLE);
        } else {
            unreadMsg.setText("");
            unreadMsg.setVisibility(View.GONE);
        }

        //最新消息
        EMMessage message = conversation.getLastMessage();
        // With no last message, lastMsg and time keep their previous text, unlike
        // setTeamManagement, which clears them.
        if (message != null) {
            switch (message.getType()) {
                case TXT: {
                    //消息内容
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    lastMsg.setText(txtBody.getMessage() + "");
                    break;
                }
                case VOICE: {
                    lastMsg.setText("语音");
                    break;
                }
                case IMAGE: {
                    lastMsg.setText("图片");
                    break;
                }
                default: {
                    lastMsg.setText("");
                    break;
                }
            }
            // Shows seconds, whereas setTeamManagement uses getDateString for the same field.
            time.setText(Tool.getDateStringWithSec(message.localTime()));
        }
    }

    /**
     * 获取群聊消息
     * @param teamManagement_
     */
    public void setTeamManagement(final TeamManagement teamManagement_) {
        teamManagement = teamManagement_;
        // A null team throws here. The avatar is resized to a square of (SCREEN_WIDTH - 100) / 2
        // px and centre-cropped; a width of 1080 gives 490 x 490.
        Log.i("setTeamManagement", "getB_url_pictu" + teamManagement.getB_url_pictu());
        //头像
        Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT +
                teamManagement.getB_url_pictu())
                .resize((Config.SCREEN_WIDTH - 100) / 2, (Config.SCREEN_WIDTH - 100) / 2)
                .centerCrop()
                .placeholder(R.mipmap.defaultheadportrait)
                .error(R.mipmap.defaultheadportrait)
                .into(userHeadPortrait);
        // 姓名
        name.setText(teamManagement.getB_name());

        // 消息
        EMConversation conversation = EMClient.getInstance().chatManager().
                getConversation("app" + teamManagement.getB_doctor_information());
        // 是否显示标记数字
        int count = conversation != null ? conversation.getUnreadMsgCount() : 0;
        // getConversation can return null when no conversation exists for "app" + doctor id; the
        // count then stays 0 and the badge is hidden.
        if (count <= 0) {
            unreadMsg.setVisibility(View.GONE);
        } else {
            unreadMsg.setVisibility(View.VISIBLE);
            unreadMsg.setText(count + "");
        }
        // 最后一条消息，获取最后一条消息的对象
        EMMessage lastMessageModel = conversation != null ? conversation.getLastMessage() : null;

        // Unlike setMessage, a missing last message clears both time and text.
        if (lastMessageModel != null) {
            //最新时间
            time.setText(Tool.getDateString(lastMessageModel.localTime()));
            //最新消息内容
            switch (lastMessageModel.getType()) {
                case TXT: {
                    EMTextMessageBody txtBody = (EMTextMessageBody) lastMessageModel.getBody();
                    lastMsg.setText(txtBody.getMessage() + "");
                    break;
                }
                case VOICE: {
                    lastMsg.setText("语音");
                    break;
                }
                case IMAGE: {
                    lastMsg.setText("图片");
                    break;
                }
                default: {
                    lastMsg.setText("");
                    break;
                }
            }
        } else {
            // 如果都没有就设置空的字符串
            time.setText("");
            lastMsg.setText("");
        }

        // 点击跳转群聊界面
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when no conversation was found at bind time.
                if (conversation != null) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // Passes the conversation id under the "conversationId" extra.
                    intent.putExtra("conversationId", conversation.conversationId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置系统服务号
     *
     * @param conversationId
     */
    private void setServiceInfo(String conversationId) {

        // Matching here is exact and case-sensitive, while setMessage routes any case of
        // "service". So "SERVICE0000001" lands in the generic "消息" branch.
        if (conversationId.equals("service0000001")) { // 系统消息
            name.setText("系统消息");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon1);
        } else if (conversationId.equals("service0000002")) { // 健康头条
            name.setText("健康头条");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon2);
        } else if (conversationId.equals("service0000003")) { // 推荐消息
            name.setText("推荐消息");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon3);
        } else if (conversationId.equals("service0000004")) { // 日程提醒
            name.setText("日程提醒");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon4);
        } else if (conversationId.equals("service0000005")) { // 帖子消息
            name.setText("帖子消息");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon5);
        } else if (conversationId.equals("service0000006")) { // 关注消息
            name.setText("关注消息");
            userHeadPortrait.setImageResource(R.mipmap.system_message_icon6);
        } else { // 不清楚
            name.setText("消息");
            userHeadPortrait.setImageResource(R.mipmap.defaultheadportrait);
        }
    }
}
