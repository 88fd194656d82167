/*
 * A chat input bar that inflates a layout into this LinearLayout and wires up a text box, a
 * hold-to-record voice button and a row of extra action buttons. Whatever the user enters becomes
 * a Hyphenate EMMessage for the conversation given to setConversation. Text, voice and image sends
 * all end in the static sendＭessage, which attaches a push-extension JSON, registers a status
 * callback and hands the message to EMClient; that callback then posts the message to the app
 * server through synchronizationMessageToservice and broadcasts the outcome. A BroadcastReceiver,
 * registered on construction and on every attach and dropped on detach, lets other screens hand
 * back picked images, phrases or item data to send in the current conversation.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Activity.PhotoAndCameraActivity;
import com.ixtero.c_cyk.Activity.WebFitnessActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.QFView.QFVoiceMedia;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.service.GetMsgService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 输入控件
 */
public class InputView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and later cast to Activity (init, onClick) and to IChatActivity
     * (onClick), so this view must be built with an Activity context that implements what its
     * buttons need.
     */
    private Context context;
    /**
     * Target of every instance-level send. It stays null until setConversation runs, and the voice
     * callback, receiver and text send read it without a null check, so setConversation must come
     * first.
     */
    private EMConversation conversation;
    private YTBApplication application;
    private Dialog dialog;
    private EditText editText;
    private LinearLayout voice_ll;
    private TextView voice_alert_tv;
    private Button voice_bt;
    /**
     * True when the last finger release landed outside the voice button, which cancels the
     * recording instead of finishing it; every new press resets it to false.
     */
    private boolean onStopTalk = false;
    /**
     * Pending mentions, user id to nickname. sendTextGotye joins keys and values in one pass, so
     * positions in the two joined lists line up, and it clears the map after each send.
     */
    private HashMap<String, String> aites = new HashMap<>();
    /**
     * Prevents a double registerReceiver call, since both init and onAttachedToWindow register,
     * and a double unregister in onDetachedFromWindow.
     */
    private boolean receiverRegistered = false;

    /**
     * Every constructor stores the context and runs init, so the layout, listeners and receiver
     * exist as soon as the view is created from code or XML.
     */
    public InputView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * {@link EMConversation}
     */
    public EMConversation getConversation() {
        return conversation;
    }

    /**
     * {@link EMConversation}
     *
     * @param conversation
     */
    public void setConversation(EMConversation conversation, String type) {
        this.conversation = conversation;
        // The prefix test runs on the upper-cased id, so letter case in the id does not matter,
        // and the longer excluded prefix is checked in the same condition. The button shown here
        // later strips exactly three characters from the id in onClick, matching this prefix's
        // length.
        if (conversation.conversationId() != null && conversation.conversationId().toUpperCase().startsWith("APP")
                && !conversation.conversationId().toUpperCase().startsWith("APP11111111")) {
            // 会话ID以APP开头（APP11111111除外）时显示按钮
            findViewById(R.id.additional_btn_9).setVisibility(View.VISIBLE);
        }
        // type must be non-null because equals is called on it. Neither extra button is hidden
        // again here, so visibility set by one conversation remains if another is set later.
        if (type.equals("qinwenzheng")) {
            findViewById(R.id.additional_btn_11).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取文本输入框
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 设置文本输入框
     *
     * @param editText
     */
    public void setEditText(EditText editText) {
        // Only the field changes; the send listener from init stays on the original EditText,
        // while sendTextGotye reads and clears whichever EditText is stored here.
        this.editText = editText;
    }

    public Button getVoice_bt() {
        return voice_bt;
    }

    public void setVoice_bt(Button voice_bt) {
        this.voice_bt = voice_bt;
    }

    public LinearLayout getVoice_ll() {
        return voice_ll;
    }

    public void setVoice_ll(LinearLayout voice_ll) {
        this.voice_ll = voice_ll;
    }

    public TextView getVoice_alert_tv() {
        return voice_alert_tv;
    }

    public void setVoice_alert_tv(TextView voice_alert_tv) {
        this.voice_alert_tv = voice_alert_tv;
    }

    public boolean isOnStopTalk() {
        return onStopTalk;
    }

    public void setOnStopTalk(boolean onStopTalk) {
        this.onStopTalk = onStopTalk;
    }

    public HashMap<String, String> getAites() {
        return aites;
    }

    /**
     * The map is kept by reference, so entries the caller adds afterwards are included in the next
     * text send and removed by its clear.
     */
    public void setAites(HashMap<String, String> aites) {
        this.aites = aites;
    }

    @SuppressLint("NewApi")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this view, which is why the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_input, this);
        // A context that is not an Activity throws ClassCastException here.
        application = (YTBApplication) ((Activity) context).getApplication();
        this.editText = (EditText) findViewById(R.id.conv_et_input);
        editText.setOnClickListener(this);
        // The keyboard's send action or an Enter key event sends the text. Returning true consumes
        // it so the editor does not also act on it; other actions return false and keep default
        // handling.
        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                sendTextGotye();
                return true;
            }
            return false;
        });
        // Every button routes to onClick, which dispatches on the view id. additional_btn_9 and
        // additional_btn_11 get listeners even while hidden; setConversation decides whether they
        // appear.
        findViewById(R.id.additional_btn_1).setOnClickListener(this);
        findViewById(R.id.additional_btn_2).setOnClickListener(this);
        findViewById(R.id.additional_btn_3).setOnClickListener(this);
        findViewById(R.id.additional_btn_4).setOnClickListener(this);
        findViewById(R.id.additional_btn_5).setOnClickListener(this);
        findViewById(R.id.additional_btn_6).setOnClickListener(this);
        findViewById(R.id.additional_btn_7).setOnClickListener(this);
        findViewById(R.id.additional_btn_8).setOnClickListener(this);
        findViewById(R.id.additional_btn_9).setOnClickListener(this);
        findViewById(R.id.jiangkangjilu).setOnClickListener(this);
        findViewById(R.id.additional_btn_11).setOnClickListener(this);

        voice_ll = (LinearLayout) findViewById(R.id.voice_ll);
        voice_alert_tv = (TextView) findViewById(R.id.voice_alert_tv);
        voice_bt = (Button) findViewById(R.id.additional_btn_voice);
        // Press-and-hold recording: a press starts it, a release stops or cancels it depending on
        // where the finger is, and moves only change the hint text. Returning false leaves the
        // event unconsumed.
        voice_bt.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps scrolling parents from intercepting the gesture, so the press, move and
                // release sequence reaches this listener intact while recording.
                v.getParent().requestDisallowInterceptTouchEvent(true);// 请求父控件及祖宗控件不要拦截我的事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voice_bt.setBackground(context.getResources().getDrawable(R.mipmap.voice_end));
                        QFVoiceMedia.getInstance().startRecord();
                        voice_alert_tv.setText("手指滑出按扭取消发送");
                        onStopTalk = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Coordinates are relative to the button, so a value below zero or past
                        // its width or height means the finger has left it; on a button 200 pixels
                        // wide, x = 230 shows the release-to-cancel hint, x = 120 restores the
                        // normal one.
                        if (event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth()
                                || event.getY() > v.getHeight()) {
                            voice_alert_tv.setText("松手取消发送");
                        } else {
                            voice_alert_tv.setText("手指滑出按扭取消发送");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The same bounds test as on move picks the outcome: releasing at x = -5
                        // sets onStopTalk and cancels the recording, releasing at x = 100 stops it
                        // normally.
                        if (event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth()
                                || event.getY() > v.getHeight()) {
                            onStopTalk = true;
                        } else {
                            onStopTalk = false;
                        }
                        voice_bt.setBackground(context.getResources().getDrawable(R.mipmap.voice_start));
                        if (onStopTalk) {
                            QFVoiceMedia.getInstance().cancelRecord();
                        } else {
                            QFVoiceMedia.getInstance().stopRecord();
                        }
                        voice_alert_tv.setText("按下开始录音");
                        break;
                }
                return false;
            }
        });
        // The listener is set on the shared QFVoiceMedia instance; onStop sends the finished file
        // into this view's current conversation.
        QFVoiceMedia.getInstance().setMediaRecorderUpdateListener(new QFVoiceMedia.OnMediaRecorderUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {

            }

            @Override
            public void onStop(String filePath, long time) {
                // A duration under 1000 only shows a toast and sends nothing; 2500, for example,
                // is sent with length 2500 after the cast to int.
                if (time < 1000) {
                    Toast.makeText(context.getApplicationContext(), "录间时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    InputView.sendVoiceMessage(conversation, filePath, (int) time);
                }
            }
        });
        // Registers the receiver right away; onAttachedToWindow calls it again, and the flag turns
        // that second call into a no-op.
        registerInputReceiver();
    }

    /**
     * 注册广播接收器
     */
    private void registerInputReceiver() {
        // Early return keeps a repeated call from registering mReceiver a second time.
        if (receiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huyi.mcy.activity.pictur.selector");
        filter.addAction("com.huyi.mcy.activity.commonlanguage");
        filter.addAction("com.huyi.cyk.activity.gotyeapi");
        filter.addAction("com.huyi.mcy.activity.hospitalitem");
        // From API 33 the exported flag can be passed directly, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions restrict senders through a permission named after the package
            // instead; the null scheduler means onReceive runs on the main thread.
            context.registerReceiver(mReceiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        receiverRegistered = true;
    }

    @Override
    public void onClick(View v) {
        // Any click other than additional_btn_1 hides the voice panel; the switch below makes it
        // visible for additional_btn_1.
        if (v.getId() == R.id.additional_btn_1) {
            new DataRequestSynchronization.JurisdictionBack() {
                @Override
                public void completeback(Object Object) {
                    voice_ll.setVisibility(View.VISIBLE);
                }
            };
        } else {
            voice_ll.setVisibility(View.GONE);
        }
        // Every button except the text box closes the soft keyboard, using the EditText's window
        // token; tapping the text box leaves it open.
        if (v.getId() != R.id.conv_et_input) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
        }
        switch (v.getId()) {
            case R.id.additional_btn_1:
                voice_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.additional_btn_2:
                // Camera and album share request code 300004 and differ in extras only: camera
                // allows one image with cameraPhotoPattern 1, album allows nine with pattern 2.
                Intent iCamera = new Intent(context, PhotoAndCameraActivity.class);
                iCamera.putExtra("maxSelectImageCount", 1);
                iCamera.putExtra("cameraPhotoPattern", 1);
                iCamera.putExtra("clipping", 0);
                ((Activity) context).startActivityForResult(iCamera, 300004);
                break;
            case R.id.additional_btn_3:
                Intent iPhotoAlbum = new Intent(context, PhotoAndCameraActivity.class);
                iPhotoAlbum.putExtra("maxSelectImageCount", 9);
                iPhotoAlbum.putExtra("cameraPhotoPattern", 2);
                iPhotoAlbum.putExtra("clipping", 0);
                ((Activity) context).startActivityForResult(iPhotoAlbum, 300004);
                break;
            case R.id.additional_btn_4:
                Intent iPhrase = new Intent(context, PhraseActivity.class);
                ((Activity) context).startActivityForResult(iPhrase, 300006);
                break;
            case R.id.additional_btn_9:
                Intent iStudio = new Intent(context, HospitalItemActivity.class);
                // substring(3) drops the three-character prefix that setConversation required
                // before showing this button, so an id of APP12345 passes userNo 12345.
                iStudio.putExtra("userNo", conversation.conversationId().substring(3));
                ((Activity) context).startActivityForResult(iStudio, 300001);
                break;
            case R.id.jiangkangjilu:
                Intent jiangkang = new Intent(context, WebFitnessActivity.class);
                // The page URL is the API server root plus a fixed path, with the logged-in user's
                // invitation code as the text parameter, so a user must be logged in for this
                // click.
                jiangkang.putExtra("url", MCBaseAPI.API_SERVER_ROOT + "/SendPethealThy/Index?text=" + application
                        .getLoginUserInfo().getC_invitation_code());
                ((Activity) context).startActivityForResult(jiangkang, 300001);
                break;
            case R.id.additional_btn_11:
                ((IChatActivity) context).endAction(1);
                break;
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextGotye() {
        // trim makes whitespace-only input count as empty, which shows the toast and leaves the
        // text box unchanged.
        String content = editText.getText().toString().trim();
        if (content != null && !content.equals("")) {

            String aiteId = "";
            String nickName = "";
            // Builds two comma-terminated lists in the map's iteration order; mentions {u1: Ann,
            // u2: Bob} give "u1,u2," and "Ann,Bob," in matching order, each with a trailing comma.
            for (String key : aites.keySet()) {
                String value = aites.get(key);
                aiteId += key + ",";
                nickName += value + ",";
            }
            // The extension JSON is built only when at least one mention exists: extraType 1 with
            // blank card fields, and info holding the group id and both lists. Without mentions
            // the text goes out with no extension.
            if (aiteId.length() > 0) {
                // 扩展消息-@
                JSONObject object2 = new JSONObject();
                object2.put("extraType", "1");
                object2.put("type", "");
                object2.put("no", "");
                object2.put("title", "");
                object2.put("describe", "");
                object2.put("smallimg", "");
                JSONObject object1 = new JSONObject();
                object1.put("groupId", "" + conversation.conversationId());
                object1.put("aiteId", aiteId);
                object1.put("nickName", nickName);
                object1.put("remarks1", "");
                object1.put("remarks2", "");
                object1.put("remarks3", "");
                object1.put("remarks4", "");
                object2.put("info", object1);

                // The fastjson text of the object; sendExtrsDateMessage later Base64-encodes it
                // into the message attribute.
                String extraJson = String.valueOf(object2);
                sendExtrsDateMessage(conversation, content, extraJson);
            } else {
                sendExtrsDateMessage(conversation, content, null);
            }
            // The mentions and the text box are cleared even when the static send returned early
            // on a failed check, so that input is discarded.
            aites.clear();
            editText.setText("");
        } else {
            Toast.makeText(context.getApplicationContext(), "消息不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送语音消息
     *
     * @param conversation
     * @param filePath
     * @param length
     */
    public static void sendVoiceMessage(EMConversation conversation, String filePath, int length) {
        // When StringUtil.checkNull flags the id or the path, nothing is sent and no error is
        // shown. Conversations that are neither group nor chat room keep the SDK's default
        // single-chat type.
        if (StringUtil.checkNull(conversation.conversationId())) return;
        if (StringUtil.checkNull(filePath)) return;
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, conversation.conversationId());
        if (conversation.getType() == EMConversationType.GroupChat) {
            message.setChatType(ChatType.GroupChat);
        } else if (conversation.getType() == EMConversationType.ChatRoom) {
            message.setChatType(ChatType.ChatRoom);
        }
        // The push text passed along is a fixed label rather than the file path.
        sendＭessage(message, "语音");
    }

    /**
     * 发送图片消息
     *
     * @param conversation
     * @param imagePath
     */
    public static void sendImageMessage(EMConversation conversation, String imagePath) {
        MyLog.i("InputView", "images:" + imagePath);
        if (StringUtil.checkNull(conversation.conversationId())) return;
        // Besides the null checks the file must exist on disk; a missing file is only logged.
        if (StringUtil.checkNull(imagePath)) return;
        File file = new File(imagePath);
        if (!file.exists()) {
            MyLog.i("InputView", "图片没有找到");
            return;
        }
        // false sends the image as a compressed version, not the original file.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, conversation.conversationId());
        // 如果是群聊，设置chattype
        if (conversation.getType() == EMConversationType.GroupChat) {
            message.setChatType(ChatType.GroupChat);
        } else if (conversation.getType() == EMConversationType.ChatRoom) {
            message.setChatType(ChatType.ChatRoom);
        }
        sendＭessage(message, "图片");
    }

    /**
     * 发送带扩展数据的文本消息
     *
     * @param conversation
     * @param content
     * @param extrsStr
     */
    public static void sendExtrsDateMessage(EMConversation conversation, String content, String extrsStr) {
        //文本
        MyLog.i("InputView", "sendExtrsDateMessage:" + conversation.toString());
        MyLog.i("InputView", "content:" + content);
        MyLog.i("InputView", "extrsStr:" + extrsStr);
        if (StringUtil.checkNull(conversation.conversationId())) return;
        if (StringUtil.checkNull(content)) return;
        EMMessage message = EMMessage.createTxtSendMessage(content, conversation.conversationId());
        if (conversation.getType() == EMConversationType.GroupChat) {
            message.setChatType(ChatType.GroupChat);
        } else if (conversation.getType() == EMConversationType.ChatRoom) {
            message.setChatType(ChatType.ChatRoom);
        }
        // Base64 DEFAULT output is wrapped every 76 characters and ends with a newline; replaceAll
        // strips those so the attribute holds one line. getBytes uses the platform charset, which
        // is UTF-8 on Android.
        if (!StringUtil.checkNull(extrsStr)) {
            extrsStr = Base64.encodeToString(extrsStr.getBytes(), Base64.DEFAULT);
            MyLog.i("InputView", "extrsStr:" + extrsStr);
            extrsStr = extrsStr.replaceAll("\n", "");
            MyLog.i("InputView", "extrsStr:" + extrsStr);
            // sendＭessage reads this same attribute back and copies it into the push extension.
            message.setAttribute("extraStr", extrsStr);//设置Extras
        }
        MyLog.i("InputView", "extrsStr:" + extrsStr);
        sendＭessage(message, content);//发送消息
    }

    /**
     * 调用环信api发送消息
     * 
     * @param message
     * @param messageMContent
     */
    public static void sendＭessage(EMMessage message, String messageMContent) {
        MyLog.i("InputView", "消息发送 ");
        // Builds the push extension: em_push_content as sender name, colon, content when a user is
        // logged in, so name N and content hello give "N:hello", plus extern carrying the Base64
        // extension when the message has one.
        org.json.JSONObject js = new org.json.JSONObject();//初始化对象
        try {
            //判断当前登录用户信息是否存在
            if (GlobalObject.getInstance().getLoginUserInfo() != null) {
                //存储第一个参数  姓名：内容
                js.put("em_push_content", GlobalObject.getInstance().getLoginUserInfo().getC_name() + ":"
                        + messageMContent);
            }
            //获取extraStr参数
            String extern = message.getStringAttribute("extraStr", null);
            if (!StringUtil.checkNull(extern)) {
                js.put("extern", extern);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //设置环信api设置apns自定义扩展字段
        message.setAttribute("em_apns_ext", js);
        //发送消息状态回调
        EMMessage finalMessage = message;//要同步的消息对像
        // The callback is attached before sendMessage so the outcome is not missed. Both outcomes
        // go to synchronizationMessageToservice: 0 on success, the SDK error code on failure.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MyLog.i("InputView", "onSuccess ");
                synchronizationMessageToservice(finalMessage, 0);//0表示发送成功
            }

            @Override
            public void onError(int i, String s) {
                MyLog.i("InputView", "报错原因 = " + s);
                synchronizationMessageToservice(finalMessage, i);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        //开始发送消息
        EMClient.getInstance().chatManager().sendMessage(finalMessage);
        //广播消息发送状态
        Intent intent = new Intent();
        intent.setAction("com.huyi.cyk.activity.gotyeapi");
        intent.putExtra("msgType", "SendMessage");//消息发送
        intent.putExtra("code", 3);
        intent.putExtra("message", message);
        YTBApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * 上传消息到服务器
     *
     * @param message
     * @param code
     */
    public static void synchronizationMessageToservice(EMMessage message, int code) {
        // Maps the message to numeric codes: chat_type 0, 1, 2 for single chat, group and chat
        // room; message_type 0, 1, 2 for text, image and voice. FILE and any other type keep
        // message_type 0 with empty content and path.
        int
                message_type = 0;
        int chat_type = 0;
        String message_content = "";
        String path = "";
        String additional_message = "";
        String viceoLong = "";
        ArrayList<String> picFilePath = new ArrayList<>();//初始化路径对像
        String serder = message.getFrom();
        String recipient = message.getTo();
        switch (message.getChatType()) {
            case Chat:
                chat_type = 0;
                break;
            case GroupChat:
                chat_type = 1;
                break;
            case ChatRoom:
                chat_type = 2;
                break;
        }
        switch (message.getType()) {
            case TXT:
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();//获取文本消息体
                message_type = 0;
                message_content = body.getMessage();
                // Text messages send the Base64 extension as additional_message, or an empty
                // string from nonEmpty when there is none.
                additional_message = StringUtil.nonEmpty(message.getStringAttribute("extraStr", null));
                break;
            case IMAGE:
                EMImageMessageBody body1 = (EMImageMessageBody) message.getBody();//获取消息体
                message_type = 1;
                // Images report the thumbnail's local path plus ".jpg" as content, while the file
                // uploaded is at the thumbnail path itself.
                message_content = body1.thumbnailLocalPath() + ".jpg";
                path = body1.thumbnailLocalPath();
                //拿到并设置成图片路径存放到 picFilePath 里
                break;
            case VOICE:
                EMVoiceMessageBody body3 = (EMVoiceMessageBody) message.getBody();
                message_type = 2;
                message_content = body3.getLocalUrl();
                path = body3.getLocalUrl();
                // Only voice fills this; it is sent later as remarks8 and stays empty for other
                // types.
                viceoLong = "" + body3.getLength();
                break;
            case FILE:
                //文件
                break;
        }
        // path is added even when empty, so a text message uploads a list holding one empty
        // string.
        picFilePath.add(path);

        String c_no = "";
        // Concatenating with "" turns a null sender type into the text "null", so the comparison
        // cannot throw; only "Q" puts the work number into remarks5.
        if (("" + GlobalObject.getInstance().getMessageSenderType()).equals("Q")) {
            c_no = GlobalObject.getInstance().getWorkNo();
        }
        UrlParameters params = new UrlParameters();
        params.add("type", "insertimcontworkinfo");
        params.add("doctorno", GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code());
        params.add("serder", "" + serder);
        params.add("recipient", "" + recipient);
        params.add("chat_type", "" + chat_type);
        params.add("message_type", "" + message_type);
        params.add("message_content", "" + message_content);
        params.add("additional_message", "" + additional_message);
        params.add("log_type", "2");
        params.add("wtype", "" + code);
        params.add("remarks8", "" + viceoLong);
        params.add("remarks3", "" + GlobalObject.getInstance().getMessageSenderType());
        params.add("remarks4", "");
        params.add("remarks5", c_no);
        // remarks6 is "0" when the content starts with Config.GREETINGS and "1" otherwise.
        params.add("remarks6", message_content.startsWith(Config.GREETINGS) ? "0" : "1");
        // singParameters runs after every field is added and its result replaces params, so it
        // sees the complete set.
        params = DataRequestSynchronization.singParameters(params);
        DataRequestSynchronization api = new DataRequestSynchronization(null, YTBApplication.getAppContext());
        api.httpPostData(MCBaseAPI.API_SERVER, params, "img", picFilePath, null);//上传到服务器
        // This second broadcast on the same action carries the real result code, following the
        // code 3 one sent when the send began.
        Intent intent = new Intent();
        intent.setAction("com.huyi.cyk.activity.gotyeapi");
        intent.putExtra("msgType", "SendMessage");
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        YTBApplication.getAppContext().sendBroadcast(intent);

        //群自动消除
        if (message.getType() == EMMessage.Type.TXT && message.getChatType() == EMMessage.ChatType.GroupChat
                && Long.parseLong(message.conversationId()) == GlobalObject.getInstance().evaluateGroupId) {
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
			/* 判断发送的消息是否以结束评价文本开头 */
            if (body.getMessage().startsWith(Config.END_EVALUATE)) {
                /* 退出群组 */
                UrlParameters params2 = new UrlParameters();
                params2.add("type", "eliminategrupuser_hx");
                params2.add("c_no", "" + GlobalObject.getInstance().getWorkNo());
                params2.add("c_invitation_code", "" + GlobalObject.getInstance().getLoginUserInfo()
                        .getC_invitation_code());
                params2 = DataRequestSynchronization.singParameters(params2);
                // Reuses the api object from the upload above, this time posting parameters
                // without files.
                api.httpPostData(MCBaseAPI.API_SERVER, params2, null);
                Intent intent4 = new Intent(YTBApplication.getAppContext(), GetMsgService.class);
                intent4.putExtra("type", 10);
                intent4.putExtra("msg", body.getMessage());
                YTBApplication.getAppContext().startService(intent4);
                MyLog.i("GotyeDelegate", "params2" + params2.getString());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach and registering on attach tie broadcast handling to the view
        // being in a window; the flag keeps each register paired with one unregister.
        if (receiverRegistered) {
            context.unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; on first attach the flag already set in init makes this
        // a no-op.
        registerInputReceiver();
    }

    /**
     * 接收图片、常用语、项目等发送消息相关的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            MyLog.i("InputView", "mReceivercom.huyi.mcy.activity.pictur.selector");
            switch (intent.getAction()) {
                case "com.huyi.mcy.activity.pictur.selector":
                    // Compression and sending run on a new thread, one image per second. Each
                    // output name is the MD5 of the current millisecond time, and the one-second
                    // sleep between items gives each a different timestamp.
                    final ArrayList<String> images = intent.getStringArrayListExtra("paths");
                    MyLog.i("InputView", "images:" + images);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String tempattr : images) {
                                String attr = QFDownloadImage.PHOTOGRAPH_PATH
                                        + StringUtil.md5String("" + System.currentTimeMillis());
                                // The compressed copy at attr, not the picked original, is what
                                // sendImageMessage sends, after its check that the file exists.
                                QFDownloadImage.editAndCompress(tempattr, 1500, 1500, 100, attr);
                                sendImageMessage(conversation, attr);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    break;
                case "com.huyi.mcy.activity.hospitalitem":
                    // Concatenating with "" turns a missing message extra into the text "null";
                    // the extra data goes straight to sendExtrsDateMessage, which Base64-encodes
                    // it when present.
                    String message = "" + intent.getStringExtra("message");
                    String extraData = intent.getStringExtra("extraData");
                    InputView.sendExtrsDateMessage(conversation, message, extraData);
                    break;
                case "com.huyi.mcy.activity.commonlanguage":
                    // Phrase text is sent with no extension data, through the same checks as typed
                    // text.
                    Bundle extras = intent.getExtras();
                    String text = extras.getString("text");
                    InputView.sendExtrsDateMessage(conversation, text, null);
                    break;
                case "com.huyi.cyk.activity.gotyeapi":
                    // Receives this view's own send-status broadcasts; the code, 3 when a send
                    // starts and 0 or an SDK error code when it finishes, is only logged.
                    String msgType = StringUtil.nonEmpty(intent.getStringExtra("msgType"));
                    if (msgType.equals("SendMessage")) {
                        int code = intent.getIntExtra("code", -1);
                        MyLog.i("InputView", "code:" + code);
                    }
                    break;
                case "com.huyi.mcy.activity.postition":
                    break;
                default:
                    break;
            }
        }
    };

}
