/*
 * Shows one instant-messaging conversation. onCreate resolves the conversation from the intent's
 * id and type, fills the title from a doctor or pet-owner lookup, and wires up the message list
 * and the input view. Each onResume registers a broadcast receiver, hooks voice playback and
 * reloads messages; onPause undoes the receiver and player hooks, marks everything read and
 * deletes this conversation's stored rows. Every refresh goes through shuaxin_list, which can page
 * in 20 older messages, passes the conversation's loaded list to the adapter, and then either
 * jumps to the end or keeps the scroll position.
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
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class ChatActivity extends BActivity implements View.OnClickListener
{
	private XListView listView;

	private InputView inputView;

	private ChatAdapter chatAdapter;
	// Set once in onCreate and used by every later step, so the intent must carry a non-null
	// conversationId.
	private EMConversation conversation;
	private Dialog dialogVersion;
	private String tempfilename;
	// Raw list of EMMessage taken from the conversation on each refresh; element 0 is the oldest
	// loaded message and serves as the paging anchor.
	private List messages;
	// Kept current by the scroll listener; it lets incoming-message refreshes follow the end of
	// the list only when the user is already there.
	private boolean isBottom;
	private ArrayList<String> imgpath11 = new ArrayList<String>();
	// When true, the next onResume refreshes without jumping to the bottom and then clears the
	// flag.
	private boolean is_Click_to_enlarge = false;
	private EMConversation.EMConversationType conversationType;

	private static final int HOSPITAL_SERVICE_ITEM = 300001;
	private static final int RESULT_IMAGE_CARAME = 300002;
	private static final int SELECT_IMAGE_CAMERA = 300003;
	private static final int SELECT_IMAGE_ALBM = 300004;
	private static final int AIT = 300005;// 艾特成员
	private static final int COMMON_LANGUAGE = 300006;// 常用语
	private static final int HOSPITAL_ITEM = 300008;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		addContentView(initBar2(R.layout.activity_chat), params);

		String conversationId = getIntent().getStringExtra("conversationId");
		// Maps the intent's integer to an SDK type: 0 is Chat, 1 is GroupChat, 2 is ChatRoom, and
		// any other value falls back to Chat.
		int type = getIntent().getIntExtra("conversationType", 0);
		switch (type)
		{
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

		// The id is lowercased before lookup, and the true argument asks the SDK to create the
		// conversation if it does not exist yet.
		conversation = EMClient.getInstance().chatManager()
				.getConversation(conversationId.toLowerCase(), conversationType, true);
		MyLog.i("ChatActivity", "conversation:" + conversation.toString());

		setBar();

		initListView();
		init();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Registered on every resume and unregistered in onPause, so each foreground period has
		// exactly one registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huyi.mcy.activity.gotyeapi.delete.message");
		filter.addAction("com.huyi.cyk.activity.gotyeapi");
		registerReceiver(mReceiver, filter);

		// Rebuilds the list from the current messages whenever voice playback reports a state
		// change.
		QFVoiceMedia.getInstance().setMediaPlayerListener(new QFVoiceMedia.OnMediaPlayerListener()
		{
			@Override
			public void playStateBack(MediaPlayer mp, QFVoiceMedia.QFVoiceMediaType type, String playerFile)
			{
				chatAdapter.updateListView(messages);
			}
		});
		// 把消息发送人类型实例为宠物主
		GlobalObject.getInstance().setMessageSenderType("Z");
		// Both branches page in older messages (more is true); they differ only in whether the
		// view jumps to the last item.
		if (is_Click_to_enlarge)
		{
			shuaxin_list(false, true);
			is_Click_to_enlarge = false;
		} else
		{
			shuaxin_list(true, true);
		}
		// The tip shows at most once per calendar day: today's yyyy-MM-dd string is compared with
		// the stored one and then saved, so a second resume on the same day skips the dialog.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String timeString = sdf.format(new Date(System.currentTimeMillis()));
		String lastTimeString = application.getStringForSharePreferences("chatTime", "chatLastTime");
		if (!timeString.equals(lastTimeString))
		{
			// 显示dialog 提示
			DialogStringInfo dialogInfo = new DialogStringInfo()
			{
				@Override
				public void LeftBtnClick(View v)
				{
					dialogVersion.dismiss();
				}

				@Override
				public void RightBtnClick(View v, String string)
				{
					dialogVersion.dismiss();
				}
			};
			dialogInfo.setTitle("温馨提示");
			dialogInfo.setContent("医院的回复仅供参考，不能作为诊断和治疗的依据。如情况紧急，请直接带爱宠去医院");
			dialogInfo.setRightBtnText("确定");
			dialogVersion = CustomDialog.SinglaBtnStringDialog(ChatActivity.this, dialogInfo, true);
			dialogVersion.show();
			application.setStringToSharePreferences("chatTime", "chatLastTime", timeString);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		conversation.markAllMessagesAsRead();
		// The listener is cleared before stopPlayer, so any callback fired while stopping no
		// longer reaches this activity's adapter.
		QFVoiceMedia.getInstance().setMediaPlayerListener(null);
		QFVoiceMedia.getInstance().stopPlayer();
		unregisterReceiver(mReceiver);
		// 转义单引号，防止拼接 SQL 时被注入
		String sql = "DELETE FROM " + "t_t_aite_app" + " WHERE groupId = '"
				+ conversation.conversationId().replace("'", "''") + "'";
		// Deletes the t_t_aite_app rows whose groupId matches this conversation's id.
		DBManager.getInstance(ChatActivity.this).deleteData(sql);
	}

	private void setBar()
	{
		startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack()
		{
			@Override
			public void completeback(Object Object)
			{
				// The conversation id prefix picks the lookup: "app123" fetches doctor "123" and
				// "capp45" fetches pet owner "45". An id with neither prefix leaves the title
				// unchanged.
				if (conversation.conversationId().startsWith("app"))
				{
					serviceApi.getDoctorInfo(conversation.conversationId().substring(3),
							new DataRequestSynchronization.GetDataCallBack()
							{
								@Override
								public void completeback(Object object)
								{
									if (object != null && object instanceof DoctorInfo)
									{
										DoctorInfo doctorInfo = (DoctorInfo) object;
										title_tv.setText("" + doctorInfo.getName());
									} else
									{
										title_tv.setText("");
									}
								}
							});
				} else if (conversation.conversationId().startsWith("capp"))
				{
					serviceApi.getPetOwerInfoFromService(conversation.conversationId().substring(4),
							new DataRequestSynchronization.RequestDataCallBack()
							{

								@SuppressWarnings("unchecked")
								@Override
								public void completeback(Base base, Exception e)
								{
									if (base.getCode().equals(DataRequestSynchronization.SUCCESS)
											&& base.getResult() != null && base.getResult() instanceof Map)
									{
										Map map = (Map) base.getResult();
										title_tv.setText("" + map.get("c_name"));
										// Round-trips the result map through JSON to turn it into
										// a typed PetOwerInfo for the shared global object.
										String jsonStr = JSON.toJSONString(map);
										GlobalObject.getInstance()
												.setPetOwenInfo(JSON.parseObject(jsonStr, PetOwerInfo.class));

									} else
									{
										title_tv.setText("");
									}
								}
							});
				}
			}

		});

		left_iv_1.setVisibility(View.VISIBLE);
		left_iv_1.setBackgroundResource(R.mipmap.back);
		left_iv_1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishAnim();
			}
		});

		ViewGroup.LayoutParams para = right_iv_2.getLayoutParams();
		// The icon height is one fourteenth of the screen width and the width keeps a 95:64 ratio
		// in integer math; for example, a width of 1080 gives a height of 77 and a width of
		// 77*95/64 = 114.
		para.height = Config.SCREEN_WIDTH / 14;
		para.width = (Config.SCREEN_WIDTH / 14) * 95 / 64;
		right_iv_2.setLayoutParams(para);
		right_iv_2.setVisibility(View.VISIBLE);
		right_iv_2.setBackgroundResource(R.mipmap.nav_chat_record);
		right_iv_2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ChatActivity.this, ChatRecordActivity.class);
				intent.putExtra("conversationId", conversation.conversationId());
				// The enum value is passed as a Serializable extra, not as the integer code this
				// activity reads in onCreate.
				intent.putExtra("conversationType", conversationType);
				startActivity(intent);
			}
		});
	}

	// 初始化消息列表
	private void initListView()
	{
		chatAdapter = new ChatAdapter(ChatActivity.this, conversation.getType());
		listView = (XListView) findViewById(R.id.chat_msg_listview);
		// Only pull-down refresh is used; it loads older history at the top, so pull-up loading
		// stays off.
		listView.setPullLoadEnable(false);
		listView.setAdapter(chatAdapter);

		listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops parent views from intercepting the gesture, and returning false still lets
				// the list handle its own scrolling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					if (inputView.getVoice_ll().getVisibility() == View.VISIBLE)
					{

						inputView.getVoice_ll().setVisibility(View.GONE);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			/**
			 * 判断会话是否滚动到底部
			 */
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
				// Counts as the bottom when the last visible item is within one of the end. For
				// example, with 30 items, first visible 20 and 9 visible, 29 >= 29 gives true.
				if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1))
				{
					isBottom = true;
				} else
				{
					isBottom = false;
				}
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-down loads the next 20 older messages and keeps the current position
				// instead of jumping to the end.
				shuaxin_list(false, true);
				listView.stopRefresh();
				listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
			}

			@Override
			public void onLoadMore()
			{
			}
		});
	}

	@SuppressLint("NewApi")
	private void init()
	{
		inputView = (InputView) findViewById(R.id.input_view);
		inputView.setConversation(conversation, "");
		new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener()
		{

			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight)
			{
				MyLog.i("onKeyboardChange", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
				if (isShow)
				{
					// When the keyboard appears and shrinks the resized window, the view jumps to
					// the last item so the newest message stays in view.
					listView.setSelection(listView.getCount() - 1);
				}
			}
		});
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("mReceiver", "onReceive:" + intent.getAction());
			if (intent.getAction().equals("com.huyi.mcy.activity.gotyeapi.play.voice"))
			{
				chatAdapter.updateListView(messages);
			} else if (intent.getAction().equals("com.huyi.mcy.activity.gotyeapi.delete.message"))
			{
				shuaxin_list(false, false);
			} else if (intent.getAction().equals("com.huyi.cyk.activity.gotyeapi"))
			{
				// After a send, the input is cleared and the list is forced to the bottom. Any
				// other notice refreshes in place and follows the end only when isBottom is
				// already true.
				if (intent.getStringExtra("msgType").equals("SendMessage"))
				{
					inputView.getEditText().setText("");
					shuaxin_list(true, false);
				} else
				{
					shuaxin_list(false, false);
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean dispatch_key_event = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first closes an open voice panel and consumes the key; only a second press
			// reaches onBackKey. For the back key this method always returns true.
			if (inputView.getVoice_ll().getVisibility() == View.VISIBLE)
			{
				inputView.getVoice_ll().setVisibility(View.GONE);
			} else
			{
				onBackKey();
			}
		} else
		{
			dispatch_key_event = super.onKeyDown(keyCode, event);
		}
		return dispatch_key_event;
	}

	@Override
	public void onClick(View v)
	{
	}

	public void shuaxin_list(boolean isbottom, boolean more)
	{
		if (more)
		{
			// The id of the oldest loaded message is the anchor for paging; with nothing loaded
			// the anchor stays null and the SDK starts from the newest messages.
			String lastMsgId = null;
			if (messages != null && messages.size() > 0)
			{
				EMMessage message = (EMMessage) messages.get(0);
				lastMsgId = message.getMsgId();
			}
			// Loads up to 20 messages older than the anchor into the conversation's in-memory
			// list, which getAllMessages then returns together with those already loaded.
			conversation.loadMoreMsgFromDB(lastMsgId, 20);
		}

		messages = conversation.getAllMessages();
		chatAdapter.updateListView(messages);

		// Either the caller's request or the user already being at the bottom sends the view to
		// the last item.
		if (isBottom || isbottom)
		{
			listView.setSelection(listView.getCount() - 1);
		} else
		{
			// Saves the first visible row and its pixel offset, then restores both after the
			// adapter update, so the view does not jump. An empty list has no child, so the offset
			// is 0.
			int index = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			listView.setSelectionFromTop(index, top);
		}

	}

}
