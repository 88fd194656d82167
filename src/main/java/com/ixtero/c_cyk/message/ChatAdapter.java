/*
 * Binds chat history rows for a list view, where each row is either a live EMMessage from the chat
 * SDK or a Map returned by the server. Both kinds are reduced to the same time, sender name and
 * message type before display. getView decides whether to show a time header from the gap to the
 * previous row. It puts rows from the logged-in user on the right and others on the left, and for
 * the text, voice and image types shows one of five message subviews chosen from the type and, for
 * text, from a Base64 JSON extra. Sender avatar, name and badge are filled later by asynchronous
 * lookups chosen by the sender prefix, and the holder remembers the bound sender so a late answer
 * for a recycled row is dropped.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.DoctorParticularsActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;

/**
 * Rows are held as Object because the list mixes both kinds, and each read below tests instanceof
 * for EMMessage and for Map.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * An Activity is needed rather than a plain Context, for its layout inflater, for starting the
     * doctor screen and for the cast to BActivity in getView.
     */
    private Activity context;
    /**
     * Not copied: setData and updateListView store the caller's list itself, so later changes to
     * it appear on the next bind.
     */
    private List<Object> data;
    /**
     * Only GroupChat makes the sender name line visible.
     */
    private EMConversation.EMConversationType conversationType;
    /**
     * Supplies the logged-in user's IM id, compared with each sender to pick the row's side.
     */
    private YTBApplication application;

    public ChatAdapter(Activity context, EMConversation.EMConversationType chatTargetType) {
        this.context = context;
        this.conversationType = chatTargetType;
        application = (YTBApplication) context.getApplication();
    }

    public List<Object> getData() {
        return data;
    }

    /**
     * Unlike updateListView, this does not notify the list, so rows already drawn are not rebound
     * by this call.
     */
    public void setData(List<Object> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a message when rows are reloaded.
        return position;
    }


    /**
     * Binds one row in four steps: time header, sender side and layout, asynchronous sender
     * details, then the message body. Visibilities are set on each call in both branches, because
     * convertView may be a recycled row that still carries another message's state.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_chat_message_adapter, null);

            holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);

            holder.msgRootLL = (LinearLayout) convertView.findViewById(R.id.msg_root_ll);
            holder.otherIV = (QFImageView) convertView.findViewById(R.id.other_head_portrait_iv);
            holder.userIV = (QFImageView) convertView.findViewById(R.id.user_head_portrait_iv);
            holder.v1 = (ImageView) convertView.findViewById(R.id.item_fragement02_v1);
            holder.v2 = (ImageView) convertView.findViewById(R.id.item_fragement02_v2);
            holder.userNameTV = (TextView) convertView.findViewById(R.id.user_name_tv);

            holder.textMsgView = (MsgTextView) convertView.findViewById(R.id.msg_text_view);
            holder.voiceMsgView = (MsgVoiceView) convertView.findViewById(R.id.msg_voice_view);
            holder.pictureMsgView = (MsgPictureView) convertView.findViewById(R.id.msg_picture_view);
            holder.additionalMsgView = (MsgAdditionalView) convertView.findViewById(R.id.msg_additional_view);
            holder.pleaseEndView = (MsgPleaseEndView) convertView.findViewById(R.id.msg_please_end_view);
            // The holder is stored in the view tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so it reads the current position, not the one
        // the view was created for. Only senders starting with APP in any case open the doctor
        // screen, with the first three characters cut off: a sender of app42 passes DoctorNo 42.
        holder.otherIV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String no = "";
                if (data.get(position) instanceof EMMessage){
                    EMMessage message = (EMMessage) data.get(position);
                    no = message.getFrom();
                }else if (data.get(position) instanceof Map){
                    Map message = (Map) data.get(position);
                    // Map rows carry the sender under serder; a missing key becomes the text null.
                    no = "" + message.get("serder");
                }
                if (!StringUtil.checkNull(no)){
                    if (no.toUpperCase().startsWith("APP")){
                        Intent cyIntent = new Intent(context, DoctorParticularsActivity.class);
                        cyIntent.putExtra("DoctorNo", no.substring(3));
                        context.startActivity(cyIntent);
                    }
                }

            }
        });

        // The first row always shows its time, as there is no earlier row to compare with.
        if (position == 0) { // 第一个显示
            holder.timeTV.setVisibility(View.VISIBLE);

            long time = 0;
            if (data.get(position) instanceof EMMessage) {
                EMMessage message = (EMMessage) data.get(position);
                time = message.localTime();
            }else if (data.get(position) instanceof Map){
                Map message = (Map) data.get(position);
                String timeStr = ""+message.get("mader_time");
                // Map times are text with six characters before the millisecond digits and a
                // closing )/, so /Date(1000)/ gives 1000. A value without )/ makes substring
                // throw, so every Map row must use this form.
                time = Long.parseLong(timeStr.substring(6,timeStr.indexOf(")/")));
                Log.i("getDateStringWithSec", "timeStr1 = "+timeStr);
                Log.i("getDateStringWithSec", "time02 = "+time);

            }

            holder.timeTV.setText(Tool.getDateStringWithSec(time));
        } else {
            // Later rows show the time only when more than 30 seconds passed since the row above,
            // whatever kind either row is.
            long time1 = 0;
            long time2 = 0;
            if (data.get(position) instanceof EMMessage){
                EMMessage message1 = (EMMessage) data.get(position);
                time1 = message1.localTime();

            }else if (data.get(position) instanceof Map){
                Map message1 = (Map) data.get(position);
                String timeStr = ""+message1.get("mader_time");
                time1 = Long.parseLong(timeStr.substring(6,timeStr.indexOf(")/")));
            }
            if (data.get(position-1) instanceof EMMessage){
                EMMessage message2 = (EMMessage) data.get(position - 1);
                time2 = message2.localTime();

                Log.i("getDateStringWithSec", "time2 = "+time2);

            }else if (data.get(position-1) instanceof Map){
                Map message2 = (Map) data.get(position-1);
                String timeStr = ""+message2.get("mader_time");
                time2 = Long.parseLong(timeStr.substring(6,timeStr.indexOf(")/")));

                Log.i("getDateStringWithSec", "timeStr2 = "+timeStr);
                Log.i("getDateStringWithSec", "time12 = "+time2);
            }

            // Strictly greater: with the previous row at 1000 ms, 31000 hides the header and 31001
            // shows it.
            if (time1 > time2 + 30 * 1000) { // 超过30秒显示
                holder.timeTV.setVisibility(View.VISIBLE);
                holder.timeTV.setText(Tool.getDateStringWithSec(time1));
            } else {
                holder.timeTV.setVisibility(View.GONE);
            }
        }


        // Both row kinds are reduced to a sender name and an SDK message type so the rest of the
        // method treats them alike.
        EMMessage.Type msgType = null;
        String senderName = "";

        if (data.get(position) instanceof Map) {
            Map map = (Map) data.get(position);
            senderName = "" + map.get("serder");
            // Server codes 0, 1 and 2 map to text, image and voice, and any other number is drawn
            // as text. A missing or non-numeric code makes parseInt throw.
            switch (Integer.parseInt("" + map.get("message_type"))) {
                case 0:
                    msgType = EMMessage.Type.TXT;
                    break;
                case 1:
                    msgType = EMMessage.Type.IMAGE;
                    break;
                case 2:
                    msgType = EMMessage.Type.VOICE;
                    break;
                default:
                    msgType = EMMessage.Type.TXT;
                    break;
            }
        }else if (data.get(position) instanceof EMMessage){
            EMMessage msg = (EMMessage) data.get(position);
            senderName = msg.getFrom();
            msgType = msg.getType();
        }

        // 如果是群聊显示用户名
        if (conversationType == EMConversation.EMConversationType.GroupChat) {
            holder.userNameTV.setVisibility(View.VISIBLE);
        } else {
            holder.userNameTV.setVisibility(View.GONE);
        }

        QFImageView userHeadPortrait;
        ImageView userType;
        // Copies of the current layout parameters are edited and set back, so the gravity is set
        // afresh on each bind.
        final LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(holder.userNameTV.getLayoutParams());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.msgRootLL.getLayoutParams());
        LinearLayout.LayoutParams textBarams = new LinearLayout.LayoutParams(holder.textMsgView.getLayoutParams());
        Log.i("ggff", "senderName" + senderName);
        Log.i("ggff", "userImid" + application.getLoginUserInfo().getC_imid());
        // The cast applies after the multiply, so a density of 2.75 gives a 27 px
        // margin.
        userNameParams.setMargins((int)(Config.DENSITY*10),0,(int)(Config.DENSITY*10),0);
        // The comparison ignores case on both sides. The user's own messages go right with userIV
        // and the v2 badge view, and everyone else's go left with otherIV and v1. userHeadPortrait
        // and userType keep the chosen pair for the callbacks below.
        if (senderName.toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) {
            params.gravity = Gravity.RIGHT;
            holder.otherIV.setVisibility(View.GONE);
            holder.userIV.setVisibility(View.VISIBLE);
            holder.v2.setVisibility(View.VISIBLE);
            holder.v1.setVisibility(View.GONE);
            userHeadPortrait = holder.userIV;
            userType = holder.v2;
            userNameParams.gravity = Gravity.RIGHT;
            textBarams.gravity = Gravity.RIGHT;
        } else {
            params.gravity = Gravity.LEFT;
            holder.otherIV.setVisibility(View.VISIBLE);
            holder.userIV.setVisibility(View.GONE);
            holder.v2.setVisibility(View.GONE);
            holder.v1.setVisibility(View.VISIBLE);
            userHeadPortrait = holder.otherIV;
            userType = holder.v1;
            userNameParams.gravity = Gravity.LEFT;
            textBarams.gravity = Gravity.LEFT;
        }
        holder.userNameTV.setLayoutParams(userNameParams);
        holder.msgRootLL.setLayoutParams(params);

        holder.textMsgView.setLayoutParams(textBarams);

        // The callbacks need final copies. boundSender is written before the lookup starts so each
        // answer can be checked against what the row shows at that moment.
        final ViewHolder finalHolder = holder;
        final String finalSenderName = senderName;
        holder.boundSender = senderName;
        ((BActivity)context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
            @Override
            public void completeback(Object result) {
                // APP senders are looked up as doctors with three characters cut, and CAPP senders
                // as pet owners with four. CAPP does not start with APP, so the two tests never
                // both match.
                if (finalSenderName.toUpperCase().startsWith("APP")) {
                    String no = finalSenderName.substring(3);
                    new DataRequestSynchronization(new Handler(), context).getDoctorInfo(no, new DataRequestSynchronization.GetDataCallBack() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void completeback(Object object) {
                            // A recycled row rebound to a different sender drops the answer. The
                            // test compares names only, so a row rebound to the same sender still
                            // takes it.
                            if (!finalSenderName.equals(finalHolder.boundSender)) {
                                return;
                            }
                            if (object != null) {
                                Log.i("doctor", "object:" + object);
                                DoctorInfo doctorInfo = (DoctorInfo) object;
                                String SamllImgUrl = MCBaseAPI.API_SERVER_ROOT + doctorInfo.getHeadPortrait();

                                userHeadPortrait.setImageUrl(SamllImgUrl,(int)(50.0f* Config.DENSITY),(int)(50.0f* Config.DENSITY));
                                // The badge shows only for statue 3, and any other value hides it.
                                if (doctorInfo.getStatue().equals("3")) {
                                    userType.setVisibility(View.VISIBLE);
                                } else {
                                    userType.setVisibility(View.GONE);
                                }
                                finalHolder.userNameTV.setText(""+doctorInfo.getName());
                            }

                        }
                    });
                } else if (finalSenderName.toUpperCase().startsWith("CAPP")) {
                    String no = finalSenderName.substring(4);
                    new DataRequestSynchronization(new Handler(), context).getPetOwerInfo(no, new DataRequestSynchronization.GetDataCallBack() {
                        @Override
                        public void completeback(Object object) {
                            if (!finalSenderName.equals(finalHolder.boundSender)) {
                                return;
                            }
                            Log.i("session", "object:" + object);
                            // Pet owners never show the badge. When no info comes back, the name
                            // is cleared and the default avatar is set as the image.
                            userType.setVisibility(View.GONE);
                            if (object != null) {
                                PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                                String SamllImgUrl = MCBaseAPI.API_SERVER_ROOT + petOwerInfo.getC_headportrait();
                                userHeadPortrait.setImageUrl(SamllImgUrl,R.mipmap.pet_moren_touxiang,(int)(50.0f* Config.DENSITY),(int)(50.0f* Config.DENSITY));
                                finalHolder.userNameTV.setText(petOwerInfo.getC_name());
                            }else {
                                finalHolder.userNameTV.setText("");
                                userHeadPortrait.setImageResource(R.mipmap.pet_moren_touxiang);
                            }
                        }
                    });
                }
            }
        });

        Object message = data.get(position);
        // msgType is null only if the row was neither an EMMessage nor a Map.
        assert msgType != null;
        // 文本
        switch (msgType) {
            case TXT:
                String extraStr="";
                if (message instanceof EMMessage){
                    // EMMessage rows keep the extra under extraStr and Map rows under
                    // additional_message; a missing value becomes the text null.
                    extraStr = ""+((EMMessage)message).ext().get("extraStr");
                }else if(message instanceof Map){
                    extraStr = ""+((Map)message).get("additional_message");
                }

                try {
                    // Text rows carry a Base64 JSON extra. extraType 1 shows plain text, 2 the
                    // please-end view, and anything else, a missing key included, the additional
                    // view. Any exception while decoding, parsing or reading falls back to plain
                    // text.
                    byte[] b = Base64.decode(StringUtil.nonEmpty(extraStr), Base64.DEFAULT);
                    String jsonString = new String(b);
                    Map map = JSON.parseObject(jsonString);
                    Log.i("i", "jsonString = "+jsonString);
                    Log.i("i", "map = "+map.toString());
                    if (map.get("extraType") != null && map.get("extraType").equals("1")) {
                        holder.textMsgView.setVisibility(View.VISIBLE);
                        holder.voiceMsgView.setVisibility(View.GONE);
                        holder.pictureMsgView.setVisibility(View.GONE);
                        holder.additionalMsgView.setVisibility(View.GONE);
                        holder.pleaseEndView.setVisibility(View.GONE);
                        holder.textMsgView.setMessage(message);
                    }else if (map.get("extraType") != null && map.get("extraType").equals("2")) {
                        holder.textMsgView.setVisibility(View.GONE);
                        holder.voiceMsgView.setVisibility(View.GONE);
                        holder.pictureMsgView.setVisibility(View.GONE);
                        holder.additionalMsgView.setVisibility(View.GONE);
                        holder.pleaseEndView.setVisibility(View.VISIBLE);
                        holder.pleaseEndView.setMessage(message);
                    }else{
                        holder.textMsgView.setVisibility(View.GONE);
                        holder.voiceMsgView.setVisibility(View.GONE);
                        holder.pictureMsgView.setVisibility(View.GONE);
                        holder.additionalMsgView.setVisibility(View.VISIBLE);
                        holder.pleaseEndView.setVisibility(View.GONE);
                        holder.additionalMsgView.setMessage(message);
                    }
                } catch (Exception e) {
                    holder.textMsgView.setVisibility(View.VISIBLE);
                    holder.voiceMsgView.setVisibility(View.GONE);
                    holder.pictureMsgView.setVisibility(View.GONE);
                    holder.additionalMsgView.setVisibility(View.GONE);
                    holder.pleaseEndView.setVisibility(View.GONE);
                    holder.textMsgView.setMessage(message);
                }

                break;
            case VOICE:        // 语音
                holder.textMsgView.setVisibility(View.GONE);
                holder.voiceMsgView.setVisibility(View.VISIBLE);
                holder.pictureMsgView.setVisibility(View.GONE);
                holder.additionalMsgView.setVisibility(View.GONE);
                holder.pleaseEndView.setVisibility(View.GONE);
                holder.voiceMsgView.setMessage(message);
                break;
            case IMAGE: // 图片
                holder.textMsgView.setVisibility(View.GONE);
                holder.voiceMsgView.setVisibility(View.GONE);
                holder.pictureMsgView.setVisibility(View.VISIBLE);
                holder.additionalMsgView.setVisibility(View.GONE);
                holder.pleaseEndView.setVisibility(View.GONE);
                // The picture view also receives the whole row list, not just this message.
                holder.pictureMsgView.setMessage(message,data);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Replaces the row list and rebinds the visible rows. The chat record screen calls this after
     * each page reply and on the voice play broadcast.
     */
    public void updateListView(List<Object> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views; boundSender is the only value that changes per bind, and it
     * exists for the stale-callback check.
     */
    class ViewHolder {
        TextView timeTV;
        LinearLayout msgRootLL;
        QFImageView otherIV;
        QFImageView userIV;
        TextView userNameTV;
        MsgTextView textMsgView;
        MsgVoiceView voiceMsgView;
        MsgPictureView pictureMsgView;
        MsgAdditionalView additionalMsgView;
        MsgPleaseEndView pleaseEndView;
        ImageView v1;
        ImageView v2;
        String boundSender;
    }

}
