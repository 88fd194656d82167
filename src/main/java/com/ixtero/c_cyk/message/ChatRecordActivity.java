/*
 * Shows the server-side chat history of one conversation for a chosen day in a paged list.
 * onCreate maps the intent's conversation type, fetches the SDK conversation, runs getdata to
 * derive the recipient, server chat type and today's date and load the first page, then builds the
 * list. Each further page is requested with getNews(2) from load-more, and picking a date in the
 * header dialog restarts from page zero with getNews(1). Server rows are appended to messages,
 * which the adapter shares and rebinds after each reply.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class ChatRecordActivity extends BActivity {

    private EMConversation conversation;
    private EMConversation.EMConversationType conversationType;
    // Shared with the adapter by reference. Page-zero loads clear it and later pages append, so
    // its size also gives the next page index.
    private List<Object> messages = new ArrayList<>();
    private Map petOwensInfos = new HashMap();
    // Day sent as chattime in yyyy-MM-dd form and shown in the header's right text. It starts as
    // today and is replaced by the dialog's choice.
    private String youxianshijian;
    private XListView listView;
    private ChatAdapter chatAdapter;
    private RelativeLayout rl;
    private ImageView imag;
    private TextView text1;
    private TextView text2;
    private String chat_type;
    private String recipient;
    private Dialog dialogVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initBar2(R.layout.chat_record_layout), params);
        String conversationId = getIntent().getStringExtra("conversationId");
        // Intent codes 0, 1 and 2 select single chat, group chat and chat room; anything else
        // falls back to single chat.
        int type = getIntent().getIntExtra("conversationType", 0);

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

        // The id is lowercased before lookup, so a missing conversationId extra makes this throw.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toLowerCase(), conversationType,
                true);

        // getdata must run first, because it sets the recipient, chat_type and date that the first
        // request sends. The reply uses listView and chatAdapter, which initListView creates right
        // after.
        getdata();

        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huyi.mcy.activity.gotyeapi.play.voice");
        // Registered here and unregistered in onPause, so the receiver runs only while the screen
        // is in front. The two calls must stay paired or unregisterReceiver throws.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing voice message when the screen leaves the front.
        MyMediaPlayer.getInstance().stopMusic();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("mReceiver", "onReceive:" + intent.getAction());
            if (intent.getAction().equals("com.huyi.mcy.activity.gotyeapi.play.voice")) {
                // Rebinds every row after the voice play broadcast; the list contents are
                // unchanged.
                chatAdapter.updateListView(messages);
            }
        }
    };

    private void initListView() {
        rl_include_head.setVisibility(View.GONE);
        rl = (RelativeLayout) findViewById(R.id.rl_include_head);
        imag = (ImageView) findViewById(R.id.img_back_include_header);
        text1 = (TextView) findViewById(R.id.tv_infor_include_header);
        text1.setText("聊天记录");
        text2 = (TextView) findViewById(R.id.tv_rightview_include_header);
        text2.setText(youxianshijian);
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initReturnBack();
            }
        });

        chatAdapter = new ChatAdapter(this, conversationType);
        listView = (XListView) findViewById(R.id.first_lv);
        // Only load-more is enabled, and getNews turns it off once the server's total is reached.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAdapter(chatAdapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getNews(2);
            }
        });

    }

    // The dialog's result is split on spaces and only its first part is kept as the date. The list
    // then reloads from page zero.
    private void initReturnBack() {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                String[] str = string.split(" ");
                youxianshijian = str[0];
                text2.setText(youxianshijian);
                getNews(1);
                dialogVersion.dismiss();
            }
        };
        dialogVersion = CustomDialog.getdatadialog(this, dialogInfo,
                false, 1);
        dialogVersion.show();
    }

    public void getdata() {
        youxianshijian = Tool.getCurTime("yyyy-MM-dd");
        recipient = conversation.conversationId();

        youxianshijian = Tool.getCurTime("yyyy-MM-dd");
        recipient = conversation.conversationId();

        // Sends the SDK conversation type as the server code: single 0, group 1, room 2. Any other
        // type leaves chat_type null.
        switch (conversation.getType()) {
            case Chat:
                chat_type = "0";
                break;
            case ChatRoom:
                chat_type = "2";
                break;
            case GroupChat:
                chat_type = "1";
                break;
            default:
                break;
        }
        getNews(1);
    }

    // shuaxintype 1 starts over from page zero, and any other value appends the next page.
    private void getNews(int shuaxintype) {
        int pageCount = 10;
        if (shuaxintype == 1) {
            messages.clear();
        }

        UrlParameters params = new UrlParameters();
        params.add("type", "getimmassagelistappoint");
        // The page index is the number of whole pages held: with 25 rows loaded it is 2, with 30
        // it is 3.
        params.add("index", "" + messages.size() / pageCount);
        params.add("count", "" + pageCount);
        params.add("serder", "" + application.getLoginUserInfo().getC_imid());
        params.add("recipient", "" + recipient);
        params.add("chat_type", chat_type);
        params.add("chattime", "" + youxianshijian);
        params.add("appoint", "0");
        // The signed result replaces params and is what gets posted.
        params = DataRequestSynchronization
                .singParameters(params);
        new DataRequestSynchronization(new Handler(), ChatRecordActivity.this).httpPostData(MCBaseAPI.API_SERVER, params, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    List list = (List) base.getResult();
                    if (list != null) {
                        messages.addAll(list);
                    }
                    // Load-more stays on only while fewer rows are held than the server's total
                    // count.
                    if (messages.size() >= base.getCount()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    chatAdapter.updateListView(messages);
                } else {
                    showToast("" + base.getMessage());
                }
                // Runs on both success and error so the list's loading state and the loading
                // dialog end after each reply.
                onLoad();
            }
        });

    }

    // Stops both pull states, stamps the refresh time and closes the loading dialog.
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

}
