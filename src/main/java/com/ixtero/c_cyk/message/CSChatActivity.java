/*
 * Shows a chat screen for one Hyphenate (EMClient) conversation and merges paged history records
 * fetched from the app server with the messages the SDK holds locally. onCreate turns the intent
 * extras into a conversation, fills the title through a permission callback and a profile lookup,
 * wires up the list and input view, then requests the first history page. A broadcast receiver,
 * registered in onResume and removed in onPause, reloads the local messages. updateList rebuilds
 * datas as history followed by local messages, and the shared isBottom flag decides whether the
 * list jumps to the end or keeps its place. onResume also shows a service-hours notice once per
 * calendar day.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.QFView.QFVoiceMedia;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.KeyboardChangeListener;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class CSChatActivity extends BActivity implements View.OnClickListener {


	/**
	 * 消息列表显示
	 */
	private XListView listView;

	/**
	 * 输入控件
	 */
	private InputView inputView;
	private static final int HOSPITAL_SERVICE_ITEM = 300001;
	private static final int RESULT_IMAGE_CARAME = 300002;// 照相机返回
	private static final int SELECT_IMAGE_CAMERA = 300003;
	private static final int SELECT_IMAGE_ALBM = 300004; // 相册选择返回
	private static final int AIT = 300005;
	private static final int COMMON_LANGUAGE = 300006;

	private ChatAdapter chatAdapter;
	private boolean onStopTalk = false;
	private Dialog dialogVersion;
	private EMConversation conversation;

	private EMConversation.EMConversationType conversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(initBar2(R.layout.activity_chat), params);

		String toChatUsername = getIntent()
				.getStringExtra("conversationId");
		int chatType = getIntent().getIntExtra("conversationType", 0);

		// The conversationType extra maps 0, 1 and 2 to single chat, group chat and chat room; any
		// other value, and a missing extra (default 0), gives a single chat.
		switch (chatType) {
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
		// The id is lowercased before lookup, and the final true lets the SDK create the
		// conversation when none exists yet.
		conversation = EMClient.getInstance().chatManager()
				.getConversation(toChatUsername.toLowerCase(), conversationType, true);

		// 初始化界面控件
		setBar();
		// initListView must run before getRecordMessages, because the history callback calls
		// updateList, which uses chatAdapter and listView.
		initListView();
		init();
		// Starting at true makes the first load scroll to the newest row.
		isBottom = true;

		getRecordMessages();
	}

	// Each broadcast with this action reloads the local messages; when msgType is SendMessage it
	// also clears the input box and jumps to the last row.
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.huyi.cyk.activity.gotyeapi")) {
				getMessages();
				if (intent.getStringExtra("msgType").equals("SendMessage")) {
					inputView.getEditText().setText("");
					listView.setSelection(listView.getCount() - 1);
				}
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.huyi.cyk.activity.gotyeapi");
		// Registered here and unregistered in onPause, so the receiver only reloads while the
		// screen is in the foreground.
		registerReceiver(mReceiver, intentFilter);
		QFVoiceMedia.getInstance().setMediaPlayerListener(
				new QFVoiceMedia.OnMediaPlayerListener() {
					@Override
					public void playStateBack(MediaPlayer mp, QFVoiceMedia.QFVoiceMediaType type, String file) {
						// Playback state changes re-render the same datas, so each row can reflect
						// whether its voice clip is playing.
						chatAdapter.updateListView(datas);
					}
				});

		GlobalObject.getInstance().setMessageSenderType("D");


		SharedPreferences sp = getSharedPreferences("chatTime",MODE_PRIVATE);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		String timeLast = sp.getString("serviceLastTime","");
		// Today's yyyy-MM-dd string is compared with the stored one. The first resume on a new day
		// shows the notice and later resumes that day skip it; an empty stored value (never shown)
		// always differs.
		if(!currentDate.equals(timeLast)){
			DialogStringInfo requestInfo = new DialogStringInfo() {

				@Override
				public void LeftBtnClick(View view) {
					dialogVersion.dismiss();
				}

				@Override
				public void RightBtnClick(View view, String path) {
					dialogVersion.dismiss();

				}
			};
			requestInfo.setTitle("温馨提示");
			requestInfo.setContent("服务时间：上午9:00-晚上9：00\n导医台为您提供医院介绍和简单的健康咨询，不作为医院推荐，不作为诊疗依据。如情况紧急，请直接带爱宠去医院。");
			requestInfo.setRightBtnText("确定");
			dialogVersion = CustomDialog.SinglaBtnStringDialog(this, requestInfo, true);
			dialogVersion.show();

			SharedPreferences sharedPreferences = getSharedPreferences("chatTime", MODE_PRIVATE); //私有数据
			SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
			editor.putString("serviceLastTime", currentDate);

			// commit saves the date as the dialog opens rather than on button press, so a
			// dismissal by any means still counts as shown for today.
			editor.commit();//提交修改
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen marks every message in the conversation as read and stops any voice
		// clip that is playing.
		conversation.markAllMessagesAsRead();
		QFVoiceMedia.getInstance().setMediaPlayerListener(null);
		QFVoiceMedia.getInstance().stopPlayer();
		unregisterReceiver(this.mReceiver);
	}
	private void setBar() {

		// The title is only filled inside the callback that startJurisdiction invokes.
		startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
			@Override
			public void completeback(Object object) {
				// 会话 ID 以 app 开头取医生信息，以 capp 开头取宠物主人信息
				if (conversation.conversationId().startsWith("app")){
					// substring(3) strips the "app" prefix, e.g. "app123" gives "123". An id
					// starting with "capp" does not start with "app", so the two branches never
					// overlap.
					serviceApi.getDoctorInfo(conversation.conversationId().substring(3), new DataRequestSynchronization.GetDataCallBack() {
						@Override
						public void completeback(Object object) {
							if (object != null && object instanceof DoctorInfo) {
								DoctorInfo doctorInfo = (DoctorInfo) object;
								title_tv.setText("" + doctorInfo.getName());
							}else{
								title_tv.setText("");
							}
						}
					});

				}
				else if (conversation.conversationId().startsWith("capp")){
					// substring(4) strips "capp". Besides the title, the parsed owner profile is
					// stored in GlobalObject for use elsewhere.
					serviceApi.getPetOwerInfoFromService(conversation.conversationId().substring(4), new DataRequestSynchronization.RequestDataCallBack() {
						@Override
						public void completeback(Base data, Exception error) {
							if (data.getCode().equals(DataRequestSynchronization.SUCCESS)
									&& data.getResult() != null && data.getResult() instanceof Map) {
								Map jsonData = (Map) data.getResult();
								title_tv.setText("" + jsonData.get("c_name"));
								// The map is round-tripped through a JSON string so fastjson can
								// bind its keys to PetOwerInfo fields.
								String json = JSON.toJSONString(jsonData);
								PetOwerInfo po = JSON.parseObject(json, PetOwerInfo.class);
								GlobalObject.getInstance().setPetOwenInfo(po);
							}else {
								title_tv.setText("");
							}
						}
					});
				}
			}
		});

		left_iv_1.setVisibility(View.VISIBLE);
		left_iv_1.setBackgroundResource(R.mipmap.back);
		left_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The toolbar back returns result code 3333, while the hardware back key in
				// onKeyDown returns RESULT_OK, so callers can tell the two apart.
				setResult(3333,intent);
				finishAnim();
			}
		});
		right_tv_1.setVisibility(View.INVISIBLE);
	}

	private void initListView() {
		chatAdapter = new ChatAdapter(this, conversationType);
		listView = (XListView) findViewById(R.id.chat_msg_listview);
		// Only pull-down is active; it loads older history through onRefresh.
		listView.setPullLoadEnable(false);
		listView.setAdapter(chatAdapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This stops parent views from taking the list's scroll gestures. Returning false
				// lets the list still handle the touch after a touch-down hides the voice panel.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (inputView.getVoice_ll().getVisibility() == View.VISIBLE) {
							inputView.getVoice_ll().setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// stopRefresh runs right away because the request is asynchronous; the rows arrive
				// later through updateList.
				getRecordMessages();
				listView.stopRefresh();
				listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
			}

			@Override
			public void onLoadMore() {
			}
		});

		//添加正确的位置显示
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// isBottom changes only when scrolling stops, and is true only if the last row is
			// visible at that moment.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断滚动到底部
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							isBottom = true;

						} else {
							isBottom = false;
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


	}

	@SuppressLint("NewApi")
	private void init() {
		inputView = (InputView) findViewById(R.id.input_view);

		// The input view is bound to the same conversation, so the messages it sends belong to
		// this chat.
		inputView.setConversation(conversation,"");

		KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
		keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
				MyLog.i("onKeyboardChange", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
				if (isShow){
					// When the keyboard opens, the list jumps to its last row so the newest
					// message stays visible above it.
					listView.setSelection(listView.getCount() - 1);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press closes an open voice panel; only a press with the panel hidden
			// finishes the screen.
			if(inputView.getVoice_ll().getVisibility() == View.VISIBLE){
				inputView.getVoice_ll().setVisibility(View.GONE);
			}else {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finishAnim();
				onBackKey();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Holds the SDK's local EMMessage objects and is replaced wholesale on each reload.
	private List messages = new ArrayList();

	private void getMessages() {
		List<EMMessage> msgs = conversation.getAllMessages();
		if(msgs!=null){
			messages.clear();
			messages.addAll(msgs);
		}
		updateList();
	}

	private boolean isBottom;

	private void getRecordMessages() {

		// Pages of 20. index is derived from the local message count, e.g. 45 local messages gives
		// index 2. intid is the ID of the oldest history record loaded so far, and stays empty on
		// the first request.
		int count = 20;
		String msgIntid = "";
		if (recordMessages .size() > 0 && recordMessages.get(0) instanceof Map) {
			Map recordMsg = (Map) recordMessages.get(0);
			msgIntid = recordMsg.get("ID")+"";
		}

		String chat_type = "0";
		String recipient= conversation.conversationId();

		// Encodes the conversation type with the same 0/1/2 codes that the intent extra uses.
		switch (conversation.getType()){
			case Chat:
				chat_type = "0";
				break;
			case GroupChat:
				chat_type = "1";
				break;
			case ChatRoom:
				chat_type = "2";
				break;
		}

		UrlParameters map = new UrlParameters();
		map.add("type", "getimmassagelist");
		map.add("serder", application.getLoginUserInfo().getC_imid());
		map.add("recipient", recipient);
		map.add("chat_type", chat_type);
		map.add("chattime", Tool.getCurTime("yyyy-MM-dd"));
		map.add("index", messages.size() / count + "");
		map.add("count", count + "");
		map.add("intid", msgIntid);
		map = DataRequestSynchronization.singParameters(map);
		DataRequestSynchronization mDataRequestSynchronization = new DataRequestSynchronization(new Handler(), this);
		mDataRequestSynchronization.httpPostData(MCBaseAPI.API_SERVER, map, new DataRequestSynchronization.RequestDataCallBack() {
			@Override
			public void completeback(Base data, Exception error) {
				if (data.getCode().equals(DataRequestSynchronization.SUCCESS)) {
					if (data.getResult() != null && data.getResult() instanceof List) {
						List listData = (List) data.getResult();
						for (Object o : listData) {
							// Inserting each record at position 0 reverses the page and puts it
							// ahead of older loads, e.g. recordMessages [x] plus response [a, b]
							// becomes [b, a, x].
							recordMessages.add(0, o);
						}
						// Walks from the end toward the start and stores the first record whose
						// serder starts with CAPP (ignoring case) as the global last record.
						for (int i = recordMessages.size() - 1; i >= 0; i--) {
							Map om = (Map) recordMessages.get(i);

							if (((String) om.get("serder")).toUpperCase().startsWith("CAPP")) {
								GlobalObject.getInstance().setLastRecordMsg(om);
								break;
							}
						}
						updateList();
					}
				}
			}
		});
	}


	// The list handed to the adapter; updateList clears and refills it each time.
	private List<Object> datas = new ArrayList<>();

	private List<Object> recordMessages = new ArrayList<>();
	private void updateList() {

		datas.clear();
		// History records come first and local messages follow, so server records always appear
		// above the SDK messages.
		datas.addAll(0, recordMessages);
		datas.addAll(messages);
		Log.i("msg", "recordMessages:" + recordMessages);
		Log.i("msg", "messages:" + messages);
		Log.i("msg", "datas:" + datas);

		chatAdapter.updateListView(datas);

		if (isBottom) {
			listView.setSelection(listView.getCount() - 1);
		}else{
			// When not at the bottom, the first visible index and its pixel offset are restored,
			// so prepending history does not visibly jump the list.
			int index = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			listView.setSelectionFromTop(index, top);
		}
	}


	@Override
	public void onClick(View v) {
		Log.i("msg", "点击了健康记录:");
		if(v.getId() == R.id.additional_btn_1){
			// The extra button shows the voice panel only after the permission callback runs; a
			// click on any other view hides the panel.
			startJurisdiction(4, new DataRequestSynchronization.JurisdictionBack() {
				@Override
				public void completeback(Object object) {
					inputView.getVoice_ll().setVisibility(View.VISIBLE);
					}
			});

		}else {
			inputView.getVoice_ll().setVisibility(View.GONE);
		}
		// Clicks on any view except the text field hide the keyboard.
		if (v.getId() != R.id.conv_et_input) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(inputView.getEditText().getApplicationWindowToken(), 0);
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
