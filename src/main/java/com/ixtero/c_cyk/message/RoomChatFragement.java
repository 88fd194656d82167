/*
 * Shows a live room's chat: the fragment joins the chat room whose id comes from the hosting
 * LiveActivity, and once the join succeeds it stores the conversation and loads earlier messages
 * from the app server. New messages from the chat SDK listener and from a local broadcast
 * reporting a sent message are inserted at index 0 of one shared list. History rows are appended
 * to the end of that list. The adapter renders list items that are either EMMessage objects or
 * maps. The conversation set by the join callback gates sending, receiving and history loading.
 * onDestroy unregisters the receiver and leaves the room.
 */
package com.ixtero.c_cyk.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.LiveActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LiveRoom;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.service.GetMsgService;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomChatFragement extends BaseFragment {
	private View view;
	private EditText editText;
	private Button sendBtn;

	private CommonObjectAdapter adapterList;
	private XListView listView;
	/**
	 * Backing list shared with adapterList; items may be EMMessage or Map, and getItemView renders
	 * both kinds.
	 */
	private List<Object> list = new ArrayList<Object>();

	private EMConversation conversation;
	/**
	 * Stays empty when liveRoom is null, and the same value is used both to join and to leave the
	 * room.
	 */
	private String roomId = "";

	private LiveRoom liveRoom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragement_room_chat, null);
		initView();
		liveRoom = ((LiveActivity) getActivity()).getLiveRoom();
		Log.i("RoomChatFragement", "liveRoom = " + liveRoom);
		Log.i("RoomChatFragement", "getCharroomid = " + (liveRoom != null ? liveRoom.getCharroomid() : null));
		if(liveRoom != null) {
			// Concatenating with an empty string converts the chat room id to a String whatever
			// its declared type.
			roomId =  "" + liveRoom.getCharroomid() ;
		}
        // conversation stays null until this succeeds, so until then send clicks are ignored and
        // received messages are dropped; onError does nothing, leaving the screen without history
        // after a failed join.
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                conversation = EMClient.getInstance().chatManager().getConversation(value.getId(),
                        EMConversation.EMConversationType.ChatRoom, true);
                // History is requested only here because getRecordMessages reads the conversation
                // id.
                getRecordMessages();
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
		// Registered on the activity here and unregistered only in onDestroy, so sent-message
		// broadcasts are handled even while the fragment is paused.
		IntentFilter openFilter = new IntentFilter();
		openFilter.addAction("com.huyi.cyk.activity.gotyeapi");
		getActivity().registerReceiver(mReceiver, openFilter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is added on each resume and removed on each pause, so messages that arrive
		// while paused never reach the list.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
    }

	private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {

            // Rows are added and the adapter is refreshed together on the list view's UI thread.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        // 如果是当前会话的消息，刷新聊天页面
                        if (conversation != null && message.conversationId().equals(conversation.conversationId())) {
                            // Inserted at index 0 so the newest message is the first row.
                            list.add(0, message);
                        }
                    }
                    // Called once per batch, even when no message in it belonged to this
                    // conversation.
                    adapterList.notifyDataSetChanged();
                }
            });
        }

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {}

		@Override
		public void onMessageRead(List<EMMessage> messages) {}

		@Override
		public void onMessageDelivered(List<EMMessage> message) {}

		@Override
		public void onMessageRecalled(List<EMMessage> messages) {}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals("com.huyi.cyk.activity.gotyeapi")) {
				String action = StringUtil.nonEmpty(intent.getStringExtra("msgType"));
				if (action.equals("SendMessage")) {
					// 发送的动作都到这里
					editText.setText("");
					// The code defaults to -1 when absent, so only an explicit 0 counts as a
					// successful send; the input is cleared in either case.
					int code = intent.getIntExtra("code", -1);
					if (code == 0) {
						EMMessage message = (EMMessage) intent.getExtras().get("message");
                        if (message != null && message.conversationId().equals(conversation.conversationId())) {
                            list.add(0, message);
                            adapterList.notifyDataSetChanged();
                        }
                        // Scrolls to the first (newest) row whenever the list has any rows, even
                        // if the sent message was for another conversation.
                        if(list.size()>0){
							listView.setSelection(0);
							listView.smoothScrollToPosition(0);
						}
					}
				}
			}
		}
	};

	private void initView() {
		editText = (EditText) view.findViewById(R.id.room_chat_et_input);
		sendBtn = (Button) view.findViewById(R.id.room_chat_btn_send);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before the room join completes do nothing.
				if(conversation != null) {
					send();
				}
			}
		});

		adapterList = new CommonObjectAdapter(list);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			// Caches a row's subviews and is stored as the row's tag, so recycled convertViews
			// skip the findViewById lookups.
			class ViewHolder {
				public TextView text;
				public QFImageView img;
				public TextView name;
				public TextView time;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {
			}

			@Override
			public View getItemView(List<Object> data, int position,
					View convertView, ViewGroup parent) {
				// Reads the fragment's list field directly rather than the data argument.
				Object message = list.get(position);
				final ViewHolder holder;
				if(convertView==null){
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_room_chat, null);
					holder.text = (TextView) convertView.findViewById(R.id.irc_tv);
					holder.name = (TextView) convertView.findViewById(R.id.irc_name);
					holder.img = (QFImageView) convertView.findViewById(R.id.irc_img);
					holder.time = (TextView) convertView.findViewById(R.id.time_tv);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}

				// Reset first so a recycled row does not keep the previous sender's name and
				// avatar while the owner lookup is pending.
				holder.name.setText("");
				holder.img.setImageResource(R.mipmap.initialheadportrait);
				MyLog.i("RoomChatFragement", "message" + message.toString());
				String userNO = "";
				String content = "";
				String timeStr = "";

				if(message instanceof EMMessage) {
					EMMessage emMessage = (EMMessage) message;
					userNO = GetMsgService.getUserNo( emMessage.getFrom());
					timeStr = Tool.getDateStringWithSec(emMessage.localTime());
					// Non-text messages keep an empty content string.
					if (emMessage.getType() == EMMessage.Type.TXT ) {
						EMTextMessageBody textBody = (EMTextMessageBody) emMessage.getBody();
						content =  textBody.getMessage().trim();
                    }
				} else if(message instanceof Map) {
					Map mapMessage = (Map)message;
					String timeStr1 = ""+mapMessage.get("mader_time");
					userNO = GetMsgService.getUserNo( ""+ mapMessage.get("serder"));
					content = ""+mapMessage.get("message_content");
					// Skips six leading characters and stops before ")/", so a value of the form
					// "/Date(1234)/" yields "1234", parsed as a long time value like localTime()
					// above.
					timeStr = Tool.getDateStringWithSec(Long.parseLong(timeStr1.substring(6, timeStr1.indexOf(")/"))));
				}

                final ViewHolder finalHolder = holder;
                final String finalUserNO = userNO;
                // The tag lets the asynchronous callback detect that this row has since been
                // rebound to another sender and discard the stale result.
                holder.name.setTag(finalUserNO);
                serviceApi.getPetOwerInfo(userNO, new DataRequestSynchronization.GetDataCallBack() {
					@Override
					public void completeback(Object object) {
						if(!finalUserNO.equals(finalHolder.name.getTag())){
							return;
						}
						if(object!=null&&object instanceof PetOwerInfo){
							PetOwerInfo petOwerInfo = (PetOwerInfo) object;
							finalHolder.name.setText(petOwerInfo.getC_name());
							// The avatar is 40 scaled by Config.DENSITY, e.g. density 2 gives 80
							// by 80; the head-portrait path is appended to the server root.
							finalHolder.img.imageSize((int)(40*Config.DENSITY), (int)(40*Config.DENSITY)).url(MCBaseAPI.API_SERVER_ROOT+petOwerInfo.getC_headportrait());
						}else{
							finalHolder.name.setText("");
							finalHolder.img.setImageResource(R.mipmap.defaultheadportrait);
						}
					}
				});

				holder.text.setText(content);
				holder.time.setText(timeStr);
				return convertView;
			}
		});
		listView = (XListView) view.findViewById(R.id.room_chat_listview);
		listView.setAdapter(adapterList);
		// Both pull gestures are off, so history is loaded only once, after the join.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	private void getRecordMessages( ) {
        // A single large page; index is list.size()/count, which stays 0 until the list holds
        // 99999 rows, e.g. 150 rows gives 150/99999 = 0.
        int count = 99999;
		String chat_type = "2";
        String recipient = conversation.conversationId();
        String topMsgId = "";
		UrlParameters parameters = new UrlParameters();
		parameters.add("type", "getimmassagelist");
		parameters.add("serder", application.getLoginUserInfo().getC_imid());
		parameters.add("recipient", recipient);
		parameters.add("chat_type", chat_type);
		// Requests only messages for the current day, formatted yyyy-MM-dd.
		parameters.add("chattime", Tool.getCurTime("yyyy-MM-dd"));
		parameters.add("index",""+list.size()/count);
		parameters.add("count",""+count);
		parameters.add("intid",topMsgId);
		// The returned parameter set replaces the original and is what gets posted.
		parameters = DataRequestSynchronization.singParameters(parameters);
		serviceApi.httpPostData(MCBaseAPI.API_SERVER, parameters, new DataRequestSynchronization.RequestDataCallBack() {

			@Override
			public void completeback(Base base, Exception e) {
				// Only a SUCCESS code with a List result changes the list; any other response is
				// ignored.
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
					if (base.getResult() != null && base.getResult() instanceof List) {
						List list = (List) base.getResult();
						// Server rows go after any messages the listeners have already inserted at
						// index 0.
						RoomChatFragement.this.list.addAll(list);
						adapterList.notifyDataSetChanged();
						listView.stopLoadMore();
					}
				}
			}
		});
	}

	private void send() {
		String str = editText.getText().toString().trim();
		if (str == null || str.equals("")) {
			return;
		} else {
			// Text over 300 characters is rejected with a toast and left in the input.
			if(str.length() > 300) {
				showToast("内容超过300个字");
				return;
            }
            // The message is not added to list here; mReceiver inserts it when a SendMessage
            // broadcast with code 0 arrives.
            InputView.sendExtrsDateMessage(conversation, str, null);
            closeSoftKey();
		}
	}

	/** 关闭软键盘 */
	public void closeSoftKey(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports itself active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),0);
		}
	}
}
