/*
 * Shows one chat SDK conversation's stored messages in a pull-to-refresh list, selected by the
 * conversationId and conversationType intent extras. onCreate resolves the conversation before
 * building the title bar and calling init, which wires the list and loads the first page. Each
 * refresh runs getData, which loads up to 20 earlier messages from the local database and rebinds
 * the adapter. Resume, pause and destroy each mark the whole conversation as read.
 */
package com.ixtero.c_cyk.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class SystemChatActivity extends BActivity {

	private MessageAdapter messageAdapter;
	private XListView listView;
	/**
	 * The conversation's message list from getAllMessages; null until the first getData.
	 */
	private List messages;

	private EMConversation conversation;
	private EMConversation.EMConversationType conversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar2(R.layout.activity_system_message_chat), params);
		String conversationId = getIntent().getStringExtra("conversationId");
		// 0 maps to Chat, 1 to GroupChat, 2 to ChatRoom; a missing extra or any other value falls
		// back to Chat.
		int type = getIntent().getIntExtra("conversationType", 0);

		switch (type){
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
		}

		// The id is lowercased before lookup, and the final true asks the SDK to create the
		// conversation if it does not exist yet.
		conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toLowerCase(),conversationType,true);
		setBar();
		init();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(messageAdapter!=null){
			messageAdapter.updateListView(messages);
		}
		conversation.markAllMessagesAsRead();
	}

	@Override
	protected void onPause() {
		super.onPause();
		conversation.markAllMessagesAsRead();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		conversation.markAllMessagesAsRead();
	}

	private void init() {
		messageAdapter = new MessageAdapter(this);
		listView = (XListView) findViewById(R.id.message_list_listview);

		listView.setPullLoadEnable(false);
		listView.setAdapter(messageAdapter);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
			}
		});
		getData();
		// Selects the last row so the newest messages, at the end of the list, are visible after
		// the first load.
		listView.setSelection(listView.getCount() - 1);
	}

	private void setBar(){
		title_tv.setText("消息列表");
		left_iv_1.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams para = right_iv_2.getLayoutParams();
		para.height = Config.SCREEN_WIDTH/14;
		// Keeps a 95:64 width-to-height ratio with integer math: for a screen width of 1080,
		// height is 1080/14 = 77 and width is 77*95/64 = 114.
		para.width = Config.SCREEN_WIDTH/14*95/64;
		right_iv_2.setLayoutParams(para);
		// INVISIBLE hides the icon but keeps its space in the bar.
		right_iv_2.setVisibility(View.INVISIBLE);
		right_iv_2.setBackgroundResource(R.mipmap.nav_chat_record);

        left_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
	}

	public void getData() {
		List<EMMessage> loaded = conversation.getAllMessages();
		// Anchors on the oldest loaded message id so up to 20 older messages are read from the
		// database; with nothing loaded yet, the anchor is null.
		conversation.loadMoreMsgFromDB(loaded.isEmpty() ? null : loaded.get(0).getMsgId(), 20);
		// Re-read after loading so messages includes the older rows just pulled in.
		messages = conversation.getAllMessages();
		messageAdapter.updateListView(messages);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
	}
}
