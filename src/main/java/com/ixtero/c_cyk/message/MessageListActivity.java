/*
 * Shows the user's one-to-one chat conversations from the chat SDK, ordered by newest last
 * message, and opens the matching chat screen on tap. reloadData builds and sorts the list on a
 * worker thread, then hands it to SessionAdapter on the UI thread. It runs on every resume, on
 * pull-to-refresh, and when a broadcast with the gotyeapi action reports a received message or a
 * deleted conversation. The receiver is registered in onResume and unregistered in onPause, so
 * these updates arrive only while the screen is in the foreground.
 */
package com.ixtero.c_cyk.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixtero.c_cyk.Adapter.SessionAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BActivity implements View.OnClickListener {
    /**
     * Current list behind the rows; item clicks index into it, and reloadData replaces the
     * reference instead of editing it in place.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private boolean isloading = false;
    private SessionAdapter adapterList;
    private XListView listView;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.huyi.cyk.activity.gotyeapi")) {
                String msgType = "" + intent.getStringExtra("msgType");
                // Only these two msgType values trigger a reload; the "" prefix turns a missing
                // extra into the string "null", which matches neither.
                if (msgType.equals("ReceiveMessage") || msgType.equals("DeleteConversation")) {
                    reloadData();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.activity_message_list_layout), params);
        setBar();
        init();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current even for broadcasts missed while the
        // screen was paused.
        reloadData();

        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huyi.cyk.activity.gotyeapi");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Each call starts its own thread, so overlapping calls each post a result and the last one
     * posted is what the list shows.
     */
    public void reloadData() {

        new Thread(new Runnable() {
            @Override
            public void run() {


                // keep only single chats, skipping the app's own conversations
                Map<String, EMConversation> conversationMaps = EMClient.getInstance().chatManager().getAllConversations();
                // If the SDK returns null, conversations keeps its previous contents and those are
                // re-sorted.
                if (conversationMaps != null) {
                    ArrayList<EMConversation> arrayList = new ArrayList();
                    for (Map.Entry<String, EMConversation> entry : conversationMaps.entrySet()) {
                        EMConversation conversation = entry.getValue();
                        // Group and other conversation types are dropped, as are ids whose
                        // upper-cased form starts with the fixed prefix checked here, so that
                        // match ignores case.
                        if (conversation.getType() == EMConversation.EMConversationType.Chat &&
                                !conversation.conversationId().toUpperCase().startsWith("APP11111111")) {
                            arrayList.add(conversation);
                        }
                    }
                    conversations = arrayList;
                    MyLog.i("MessageListActivity", "conversationMaps:" + conversationMaps);
                    MyLog.i("MessageListActivity", "arrayList:" + arrayList);
                    MyLog.i("MessageListActivity", "conversations:" + conversations);
                }


                //排序
                final List<EMConversation> sorted = new ArrayList<>(conversations);
                Collections.sort(sorted, new Comparator<EMConversation>() {
                    @Override
                    public int compare(EMConversation o1, EMConversation o2) {
                        EMMessage message1 = o1.getLastMessage();
                        EMMessage message2 = o2.getLastMessage();
                        // A conversation with no last message sorts as time 0; comparing time2
                        // against time1 gives descending order, e.g. times 500, 900 and none come
                        // out as 900, 500, none.
                        long time1 = message1 == null ? 0 : message1.getMsgTime();
                        long time2 = message2 == null ? 0 : message2.getMsgTime();
                        return Long.compare(time2, time1);
                    }
                });


                // The list is handed over with the redraw, on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversations = sorted;
                        // setData clears the adapter's previous list, which is the old
                        // conversations object, before adopting the sorted one.
                        adapterList.setData(conversations);
                        listView.stopRefresh();
                        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
                        adapterList.notifyDataSetChanged();

                    }
                });
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume adds exactly one registration
        // and each pause removes it.
        unregisterReceiver(mReceiver);
    }

    private void init() {
        adapterList = new SessionAdapter(this);
        adapterList.setData(conversations);
        listView = (XListView) findViewById(R.id.message_list_listview);
        // Pull-to-refresh calls reloadData; load-more is disabled and its callback does nothing.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // While the right bar text equals the literal checked here, taps are ignored.
                if (right_tv_2.getText().equals("完成")) {


                } else {

                    // The conversation opens only once startJurisdiction calls back with its
                    // result.
                    startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object object) {
                            // The row id supplied by SessionAdapter is used as the index into
                            // conversations, read at callback time, so a reload finishing in
                            // between changes which conversation is picked.
                            EMConversation conversation = conversations.get((int) id);
                            String userName = conversation.conversationId();
                            // Ids starting with "service" in any letter case open
                            // SystemChatActivity; all others open ChatActivity, and both receive
                            // the id as the "conversationId" extra.
                            if (userName.toLowerCase().startsWith("service")) {
                                Intent intent = new Intent(MessageListActivity.this, SystemChatActivity.class);
                                intent.putExtra("conversationId", conversation.conversationId());
                                goActivity(intent);
                            } else {
                                Intent intent = new Intent(MessageListActivity.this, ChatActivity.class);
                                intent.putExtra("conversationId", conversation.conversationId());
                                goActivity(intent);
                            }


                        }
                    });
                }
            }
        });

    }

    /**
     * Sets the bar title, shows a back icon that closes the screen through finishAnim, and hides
     * the right text view.
     */
    private void setBar() {
        title_tv.setText("我的消息");
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnim();
            }
        });
        right_tv_2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

    }
}
