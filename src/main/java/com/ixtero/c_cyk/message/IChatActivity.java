/*
 * Shows one doctor-consultation chat built on the chat SDK's conversation object, which onCreate
 * looks up from intent extras. shuaxin_list copies the conversation's messages into ChatAdapter
 * and positions the list. It runs on resume, on pull-to-refresh, after voice playback changes and
 * when local broadcasts arrive. onResume registers the broadcast receiver and the voice-player
 * listener, and onPause removes both again, so the two must stay paired. The consultation record
 * passed as "evaluareInfo" supplies the work number for the title link, the countdown view and the
 * server call in endAction, which ends the consultation, offers an evaluation, posts the result as
 * a message and closes the screen.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.ixtero.c_cyk.Activity.QuizParticularsActivity;
import com.ixtero.c_cyk.QFView.QFVoiceMedia;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.KeyboardChangeListener;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 医生聊天界面
 *
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
public class IChatActivity extends BActivity implements View.OnClickListener {

    // Receives the current message list each time shuaxin_list, a playback callback or a broadcast
    // asks for a redraw.
    private ChatAdapter chatAdapter;

    // Last list read from conversation.getAllMessages(); null until the first shuaxin_list, whose
    // first element then anchors the loading of earlier messages.
    private List messages;

    private InputView inputView;                                        //聊天输入文本框

    private XListView listView;                                //消息列表

    private EMConversation conversation;                        //环信对话框对象

    private boolean onStopTalk = false;

    // When true, the next onResume refreshes without jumping to the bottom and then clears the
    // flag.
    private boolean is_Click_to_enlarge = false;                //是否是点击放大 进入

    // Chosen in onCreate from the intent's integer extra and also passed to ChatAdapter.
    private EMConversation.EMConversationType conversationType;

    private String oldStr = "";

    private HashMap<String, String> aites = new HashMap<>();

    // Holds whichever dialog was shown last; the daily notice and both endAction dialogs reuse it,
    // so a button callback dismisses the dialog most recently assigned here.
    private Dialog dialogVersion;

    // Consultation record from the intent; its "No" entry is the work number sent to the server,
    // stored globally and passed to the details screen.
    private HashMap evaluateInfo;

    // Kept current by the scroll listener so that shuaxin_list keeps the list pinned to the newest
    // message when the user was already at the end.
    private boolean isBottom;

    private CountDownView countDownView;

    private String tempfilename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing the window for the keyboard, together with the keyboard listener in init, keeps
        // the last message visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addContentView(initBar2(R.layout.activity_message_chat), params);

        // Must be present, since it is lower-cased before the conversation lookup.
        String conversationId = getIntent().getStringExtra("conversationId");//获取对方环信用户名
        int type = getIntent().getIntExtra("conversationType", 0);
        // Example: 1 gives GroupChat, 2 gives ChatRoom; 0, which is also the default when the
        // extra is missing, and any other value give Chat.
        switch (type) {
            case 0:
                conversationType = EMConversation.EMConversationType.Chat;
                break;
            case 1:
                conversationType = EMConversation.EMConversationType.GroupChat;
                break;
            case 2:
                conversationType = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                conversationType = EMConversation.EMConversationType.Chat;
                break;
        }
        // The final true asks the SDK to create the conversation when none exists yet for this id
        // and type.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toLowerCase(), conversationType, true);
        MyLog.i("ChatActivity","conversation:"+conversation.toString());
        evaluateInfo = (HashMap) getIntent().getExtras().get("evaluareInfo");
        Log.i("IChatActivity","evaluateInfo:"+evaluateInfo);
        // The empty-string prefix turns the value into text, so a missing "No" entry is stored as
        // "null" rather than failing.
        GlobalObject.getInstance().setWorkNo("" + evaluateInfo.get("No"));
        // These three must run here: onResume calls shuaxin_list, which needs chatAdapter and
        // listView, and the list's touch listener uses the inputView that init looks up.
        setBar();
        initListView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts refresh the list
        // only while the screen is in front.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huyi.mcy.activity.gotyeapi.delete.message");
        intentFilter.addAction("com.huyi.cyk.activity.gotyeapi");
        registerReceiver(mReceiver, intentFilter);
        // Any playback state change redraws the list so that voice items show whether they are
        // playing.
        QFVoiceMedia.getInstance().setMediaPlayerListener(new QFVoiceMedia.OnMediaPlayerListener() {
            @Override
            public void playStateBack(MediaPlayer player, QFVoiceMedia.QFVoiceMediaType qfVoiceMediaType, String file) {
                chatAdapter.updateListView(messages);
            }
        });
        GlobalObject.getInstance().setMessageSenderType("Q");
        // Returning from the enlarged view keeps the current scroll position; any other resume
        // reloads and jumps to the newest message.
        if (is_Click_to_enlarge) {
            shuaxin_list(false, true);
            is_Click_to_enlarge = false;
        } else {
            shuaxin_list(true, true);
        }

        // The notice appears at most once per calendar day: today's yyyy-MM-dd string is compared
        // with the saved one and then saved, so later resumes on the same day match and skip it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = sdf.format(new Date(System.currentTimeMillis()));
        String lastTimeString = application.getStringForSharePreferences("chatTime", "chatLastTime");
        if (!timeString.equals(lastTimeString)) {
            DialogStringInfo dialogStringInfo = new DialogStringInfo() {
                @Override
                public void LeftBtnClick(View v) {
                    dialogVersion.dismiss();
                }

                @Override
                public void RightBtnClick(View v, String string) {
                    dialogVersion.dismiss();
                }
            };
            dialogStringInfo.setTitle("温馨提示");
            dialogStringInfo.setContent("医生的回复仅供参考，不能作为诊断和治疗的依据。如情况紧急，请直接带爱宠去医院");
            dialogStringInfo.setRightBtnText("确定");
            // Both buttons only dismiss, so the notice has no other effect.
            dialogVersion = CustomDialog.SinglaBtnStringDialog(this, dialogStringInfo, true);
            dialogVersion.show();
            application.setStringToSharePreferences("chatTime", "chatLastTime", timeString);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs before the receiver is dropped, so messages shown up to this point count as read.
        conversation.markAllMessagesAsRead();
        QFVoiceMedia.getInstance().setMediaPlayerListener(null);
        QFVoiceMedia.getInstance().stopPlayer();
        unregisterReceiver(mReceiver);
        // Doubling single quotes keeps the conversation id inside the SQL string literal; on every
        // pause this removes this conversation's rows from t_t_aite_app.
        String sql = "DELETE FROM t_t_aite_app WHERE groupId = '" + conversation.conversationId().replace("'", "''") + "'";
        DBManager.getInstance(this).deleteData(sql);
    }

    private void setBar() {
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setBackgroundResource(R.mipmap.back);
        left_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnim();
            }
        });
        // Tapping the title opens the question details with detailType "2" and the record's work
        // number.
        title_tv.setText("点击查看提问详情");
        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IChatActivity.this, QuizParticularsActivity.class);
                intent.putExtra("detailType", "2");
                intent.putExtra("datano", StringUtil.nonEmpty("" + evaluateInfo.get("No")));
                startActivity(intent);
            }
        });
    }

    private void initListView() {

        chatAdapter = new ChatAdapter(this, conversationType);

        listView = (XListView) findViewById(R.id.chat_msg_listview);

        // Only pull-down refresh is used; loading at the bottom is switched off.
        listView.setPullLoadEnable(false);
        listView.setAdapter(chatAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking the gesture, and a touch-down hides the voice
                // panel; returning false leaves scrolling and item clicks to the list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (inputView.getVoice_ll().getVisibility() == View.VISIBLE) {
                            inputView.getVoice_ll().setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One item of slack counts as the end. Example: first 10, visible 8, total 19
                // gives 18 >= 18, so isBottom becomes true.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {//到底了
                    isBottom = true;
                } else {
                    isBottom = false;
                }
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling down loads up to 20 earlier messages from the database and keeps the
                // current position instead of jumping to the bottom.
                shuaxin_list(false, true);
                listView.stopRefresh();
                listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    //结束本次咨询
    public void endAction(final int type) {
        // Type 0 ends the consultation without asking, but only while no evaluation view is open.
        // It posts updateworkstatu with the invitation code and the work number, after
        // DataRequestSynchronization.singParameters has processed the parameters.
        if (type == 0 && !GlobalObject.getInstance().isShowEvaluateView()) {
            UrlParameters parameters = new UrlParameters();
            parameters.add("type", "updateworkstatu");
            parameters.add("c_invitation_code", "" + application.getLoginUserInfo().getC_invitation_code());
            parameters.add("c_no", "" + evaluateInfo.get("No"));
            parameters = DataRequestSynchronization.singParameters(parameters);
            serviceApi.httpPostData(MCBaseAPI.API_SERVER, parameters, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception exception) {
                    // On success the user either confirms, which sends a "no evaluation" message
                    // and closes the screen, or chooses to evaluate through EvaluateView; on any
                    // other code a toast appears and the screen closes.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        final DialogStringInfo dialogStringInfo = new DialogStringInfo() {
                            @Override
                            public void LeftBtnClick(View v) {
                                dialogVersion.dismiss();
                                InputView.sendExtrsDateMessage(conversation, Config.END_EVALUATE + "对本咨询暂未给予评价", null);
                                finishAnim();
                            }

                            @Override
                            public void RightBtnClick(View v, String string) {
                                dialogVersion.dismiss();
                                // Checked again because an evaluation view may have opened between
                                // the request and this click.
                                if (!GlobalObject.getInstance().isShowEvaluateView()) {
                                    EvaluateView evaluateView = new EvaluateView(IChatActivity.this, evaluateInfo);
                                    evaluateView.setEndCallBack(new EvaluateView.EvaluateEndCallBack() {
                                        @Override
                                        public void endBack(int value) {
                                            String msgStr = "";
                                            // Scores 1, 3 and 5 have their own text; 0 and every
                                            // other value, for example 2, fall back to the "no
                                            // evaluation" text, and Config.END_EVALUATE prefixes
                                            // the message.
                                            switch (value) {
                                                case 0:
                                                    msgStr = "对本咨询暂未给予评价";
                                                    break;
                                                case 1:
                                                    msgStr = "对本咨询给予了“不满意”评价";
                                                    break;
                                                case 3:
                                                    msgStr = "对本咨询给予了“满意”评价";
                                                    break;
                                                case 5:
                                                    msgStr = "对本咨询给予了“非常满意”评价";
                                                    break;
                                                default:
                                                    msgStr = "对本咨询暂未给予评价";
                                                    break;
                                            }
                                            InputView.sendExtrsDateMessage(conversation, Config.END_EVALUATE + msgStr, null);
                                            finishAnim();
                                        }
                                    });
                                }
                            }
                        };
                        dialogStringInfo.setTitle("提示");
                        dialogStringInfo.setContent("非常抱歉！由于时间问题，本次咨询已结束，");
                        dialogStringInfo.setLeftBtnText("确定");
                        dialogStringInfo.setRightBtnText("去评价");
                        dialogVersion = CustomDialog.TwoBtnStringDialog1(IChatActivity.this, dialogStringInfo, false);
                        dialogVersion.show();
                    } else {
                        showToast("非常抱歉！由于时间问题，本次咨询已结束，");
                        finishAnim();
                    }
                }
            });
        } else if (type == 1) {
            DialogStringInfo dialogStringInfo = new DialogStringInfo() {
                @Override
                public void LeftBtnClick(View v) {
                    dialogVersion.dismiss();
                    UrlParameters parameters = new UrlParameters();
                    parameters.add("type", "updateworkstatu");
                    parameters.add("c_invitation_code", "" + application.getLoginUserInfo().getC_invitation_code());
                    parameters.add("c_no", "" + evaluateInfo.get("No"));
                    parameters = DataRequestSynchronization.singParameters(parameters);
                    serviceApi.httpPostData(MCBaseAPI.API_SERVER, parameters, new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception exception) {
                            // On success the evaluation flow runs directly, without the
                            // intermediate dialog used for type 0; the score mapping below is the
                            // same.
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                if (!GlobalObject.getInstance().isShowEvaluateView()) {
                                    EvaluateView evaluateView = new EvaluateView(IChatActivity.this, evaluateInfo);
                                    evaluateView.setEndCallBack(new EvaluateView.EvaluateEndCallBack() {
                                        @Override
                                        public void endBack(int value) {
                                            String msgStr = "";
                                            switch (value) {
                                                case 0:
                                                    msgStr = "对本咨询暂未给予评价";
                                                    break;
                                                case 1:
                                                    msgStr = "对本咨询给予了“不满意”评价";
                                                    break;
                                                case 3:
                                                    msgStr = "对本咨询给予了“满意”评价";
                                                    break;
                                                case 5:
                                                    msgStr = "对本咨询给予了“非常满意”评价";
                                                    break;
                                                default:
                                                    msgStr = "对本咨询暂未给予评价";
                                                    break;
                                            }
                                            InputView.sendExtrsDateMessage(conversation, Config.END_EVALUATE + msgStr, null);
                                            finishAnim();
                                        }
                                    });
                                }
                            } else {
                                showToast(base.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void RightBtnClick(View v, String string) {
                    dialogVersion.dismiss();
                }
            };
            dialogStringInfo.setTitle("提示");
            dialogStringInfo.setContent("确定结束本次咨询吗？如果您已咨询完相关的问题请点击确认结束");
            dialogStringInfo.setLeftBtnText("确定结束");
            dialogStringInfo.setRightBtnText("取消");
            dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogStringInfo, false);
            dialogVersion.show();
        }
    }

    /**
     * @desc 广播接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("mReceiver", "onReceive:" + intent.getAction());
            // This action is not added to the filter in onResume, so only the other two branches
            // run for broadcasts registered here.
            if (intent.getAction().equals("com.huyi.mcy.activity.gotyeapi.play.voice")) {
                chatAdapter.updateListView(messages);
            } else if (intent.getAction().equals("com.huyi.mcy.activity.gotyeapi.delete.message")) {
                shuaxin_list(false, false);
            } else if (intent.getAction().equals("com.huyi.cyk.activity.gotyeapi")) {
                // This action expects a msgType extra. "SendMessage" clears the input box and
                // jumps to the bottom; any other value refreshes and keeps the current position.
                // Neither branch reloads from the database.
                if (intent.getStringExtra("msgType").equals("SendMessage")) { // 发送消息成功之后，清空输入框，刷新列表，滚动到底部
                    inputView.getEditText().setText("");
                    shuaxin_list(true, false);
                } else {
                    shuaxin_list(false, false);
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void init() {
        countDownView = (CountDownView) findViewById(R.id.count_down_view);
        // The countdown view gets the same consultation record used by endAction.
        countDownView.setEvaluateInfo(evaluateInfo);

        inputView = (InputView) findViewById(R.id.input_view);
        inputView.setConversation(conversation, "qinwenzheng");

        // Each time the keyboard opens, the list jumps to its last item so the newest message
        // stays above the keyboard.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                MyLog.i("onKeyboardChange", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                if (isShow) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first back press only closes an open voice panel, and the next press goes to
                // onBackKey; returning true stops the default back handling from also closing the
                // activity.
                if (inputView.getVoice_ll().getVisibility() == View.VISIBLE) {
                    inputView.getVoice_ll().setVisibility(View.GONE);
                } else {
                    onBackKey();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 刷新一下,接收,at后,刷新
     */
    public void shuaxin_list(boolean isbottom, boolean revolade) {
        // With revolade, up to 20 more messages are loaded from the database next to the oldest
        // one held, using a null anchor when nothing is loaded yet.
        if (revolade) {
            String msg_id = null;
            if (messages != null && messages.size() > 0) {
                EMMessage msg = (EMMessage) messages.get(0);
                msg_id = msg.getMsgId();
            }
            conversation.loadMoreMsgFromDB(msg_id, 20);
        }
        // Reads the whole in-memory list again, including anything just loaded or received, so the
        // adapter always gets the full conversation.
        messages = conversation.getAllMessages();
        chatAdapter.updateListView(messages);

        // Jumps to the end when the caller asks for it or when the user was already at the bottom
        // before the refresh.
        if (isBottom || isbottom) {
            listView.setSelection(listView.getCount() - 1);
        } else {
            // 保持回复之前ListView的位置
            int index = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            listView.setSelectionFromTop(index, top);
        }
    }

    // Fixed integer codes in the 3000xx range, each with a distinct value so they can be told
    // apart.
    public static final int HOSPITAL_SERVICE_ITEM = 300001;
    public final static int RESULT_IMAGE_CARAME = 300002;

    public final static int SELECT_IMAGE_CAMERA = 300003;

    public final static int SELECT_IMAGE_ALBM = 300004;

    public final static int AIT = 300005;

    public final static int COMMON_LANGUAGE = 300006;

    public static final int HOSPITAL_ITEM = 300008;

}
