/*
 * Runs as a started background service that owns the chat client session for the logged-in user
 * and turns chat events into broadcasts and notifications. onStartCommand reads an integer "type"
 * extra and either initialises and logs in, logs in only, logs out, or ends the current service
 * chat. Incoming messages pass through MyEMMessageListener, which broadcasts to the UI and, only
 * while isPush is true, builds a notification whose target screen comes from a Base64 JSON
 * payload. HomeWatcherReceiver sets isPush and inAPP from system broadcasts, and mHandler times
 * the end of a service chat that getEvaluate finds on the server.
 */
package com.ixtero.c_cyk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.ExitLoginActivity;
import com.ixtero.c_cyk.Activity.LoadingActivity;
import com.ixtero.c_cyk.Activity.UpdataDialogActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Activity.WebListActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.ActivityTaskManager;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.AppVersion;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgService extends Service {

	/**
	 * Last command read from the start intent. It defaults to 1 when the intent is null, as it is
	 * after a sticky restart, so the client is initialised and logged in again.
	 */
	private int type;
	public static final int WHAT_END_EVALUATE = 9999;//退出客服聊天
	public static final int WHAT_ERROR_EVALUATE = 9998;//获取会话信息错误


	/**
	 * True while the app is judged to be in the background. showNotificationWithMessage posts a
	 * notification only then; HomeWatcherReceiver is the only code that changes it.
	 */
	private boolean isPush = false;
	private HomeWatcherReceiver mHomeKeyReceiver = new HomeWatcherReceiver();

	/**
	 * Starts true so the first push broadcast counts as a re-entry. Closing system dialogs sets it
	 * back to true and each push broadcast clears it, so at most one re-entry is logged per exit.
	 */
	private boolean inAPP = true;
	private int pageIndex = 1;


	/**
	 * Assigned in onStartCommand, not onCreate; loginIM, accountIM and getEvaluate dereference it.
	 */
	private YTBApplication application;
	/**
	 * Returns the logged-in user's invitation code, or an empty string when the application, the
	 * user info or the code is null. The same code, prefixed with "capp", is the chat user name.
	 */
	public String getLoginUserNo(){
		String c_invitation_code = "";
		if(application !=null){
			if(application.getLoginUserInfo()!=null){
				if(application.getLoginUserInfo().getC_invitation_code()!=null){
					c_invitation_code = application.getLoginUserInfo().getC_invitation_code();
				}
			}
		}
		return c_invitation_code;
	}
	/**
	 * Returns the user's chat id, or an empty string at any null step; getEvaluate runs its
	 * request only when this is not empty.
	 */
	public String getLoginUserImid(){
		String c_imid = "";
		if(application !=null){
			if(application.getLoginUserInfo()!=null){
				if(application.getLoginUserInfo().getC_imid()!=null){
					c_imid = application.getLoginUserInfo().getC_imid();
				}
			}
		}
		return c_imid;
	}

	/**
	 * Kept as fields so the same instances added in initIM can be removed in onDestroy.
	 */
	private MyConnectionListener connectionListener = new MyConnectionListener();
	private MyEMMessageListener messageListener = new MyEMMessageListener();

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("GetMsgService onCreate");
		// One receiver hears the app's own push action, the system-dialog close broadcast and the
		// screen and unlock events.
		IntentFilter mHomeKeyFilter = new IntentFilter();
		mHomeKeyFilter.addAction("com.huyi.mcy.activity.push");
		mHomeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// 注册屏幕亮灭时候的广播接收者
		mHomeKeyFilter.addAction(Intent.ACTION_SCREEN_ON);
		mHomeKeyFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// 解锁时候的广播接收者
		mHomeKeyFilter.addAction(Intent.ACTION_USER_PRESENT);
		// 通过代码注册接收者
		registerReceiver(mHomeKeyReceiver, mHomeKeyFilter);

		// Asks the server for a newer app version once per service creation.
		inversion();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int retVal = super.onStartCommand(intent, flags, startId);
		this.application = (YTBApplication) getApplication();
		String msg= "";
		if (intent == null){
			type = 1;
		}else {
			type = intent.getIntExtra("type", 1);
			msg = intent.getStringExtra("msg");
        }
		System.out.println("GetMsgService type:"+type);
		// Type 1 registers the listeners before logging in; 2 logs in with an already initialised
		// client; 3 logs out; 10 posts WHAT_END_EVALUATE carrying the "msg" extra, which
		// endEvaluate rebroadcasts. Any other value does nothing.
		switch (type) {
			case 1:
				MyLog.d("GetMsgService", "initIM:");
				initIM();
				loginIM();
				break;
			case 2:
				loginIM();
				break;
			case 3:
				logoutIM();
				break;
			case 10:
				Message message  = new Message();
				message.what = GetMsgService.WHAT_END_EVALUATE;
				message.obj = msg;
				mHandler.sendMessage(message);
				break;
		}

		return retVal;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("GetMsgService onDestroy");
		// Exceptions are swallowed here so that the receiver below is still unregistered.
		try {
			EMClient.getInstance().removeConnectionListener(connectionListener);
			EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		} catch (Exception e) {
		}
		if (mHomeKeyReceiver!=null){
			unregisterReceiver(mHomeKeyReceiver);
		}
	}

	private void initIM() {
		MyLog.d("GetMsgService", "initIM:");
		try {
//			不自动同意加入群聊
			EMOptions options = new EMOptions();
			options.setAcceptInvitationAlways(false);
			// Initialises the client with this service as its context.
			EMClient.getInstance().init(this, options);
			EMClient.getInstance().setDebugMode(true);//设置为调试状态

			MyLog.d("GetMsgService", "initIM:");
			// The listeners must be added after init, since they are attached to the client
			// instance.
			EMClient.getInstance().addConnectionListener(connectionListener);
			EMClient.getInstance().chatManager().addMessageListener(messageListener);


		} catch (Exception e) {
		}
		MyLog.d("GetMsgService", "initIM:");
	}

	/**
	 * Creates the chat account on a worker thread, because createAccount blocks and throws, then
	 * calls loginIM again. It derives name and password exactly as loginIM does, so the new
	 * account matches the next login; a failed creation only prints the error.
	 */
	private void accountIM() {
		if (application.getLoginUserInfo() != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {

					// For invitation code "123" the user name is "capp123" and the password is the
					// md5String of that same name.
					String userName = "capp" + application.getLoginUserInfo().getC_invitation_code();
					String imPassword = StringUtil.md5String(userName);
					MyLog.d("GetMsgService", "userName1:"+userName);
					try {
						EMClient.getInstance().createAccount(userName,imPassword);
						loginIM();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
                }
            }).start();

		}
	}

	/**
	 * Logs in on a worker thread, and does nothing when no user info is loaded. On success it sets
	 * the nickname, loads cached groups and conversations, then fetches joined groups from the
	 * server; only error 204 leads to accountIM, which calls this method again.
	 */
	private void loginIM() {
		if (application.getLoginUserInfo() != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userName = "capp" + application.getLoginUserInfo().getC_invitation_code();
					String imPassword = StringUtil.md5String(userName);
					MyLog.d("GetMsgService", "userName:"+userName);
					EMClient.getInstance().login(userName, imPassword, new EMCallBack() {
						@Override
						public void onSuccess() {
							EMClient.getInstance().updateCurrentUserNick(application.getLoginUserInfo().getC_name());
							EMClient.getInstance().groupManager().loadAllGroups();
							EMClient.getInstance().chatManager().loadAllConversations();
							try {
								EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							MyLog.d("GetMsgService", "登录聊天服务器成功！");
						}

						@Override
						public void onProgress(int i, String s) {

						}

						@Override
						public void onError(int code, final String message) {
							MyLog.d("GetMsgService", "onError code:"+code);
							// 账号不存在时先注册再登录
							if(code==204){
								accountIM();
							}
						}
					});
				}
			}).start();
		}
	}

	private void logoutIM() {
		// Passes true so the client also unbinds the device from push; every callback is left
		// empty.
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	/**
	 * Reacts only to disconnects. A 206 logs out and opens ExitLoginActivity; NEW_TASK is required
	 * because the activity is started from the application context, not an activity.
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}
		@Override
		public void onDisconnected(int error) {
			if (error == 207) {
				// 帐号已经被移除，不做处理
			} else if (error == 206) {
				logoutIM();
//				显示帐号在其他设备登陆
				Intent intent = new Intent(getBaseContext(), ExitLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GetMsgService.this.getApplication().startActivity(intent);
			}

		}
	}
	/**
	 * Handles each received batch: image messages start an attachment download, a text starting
	 * with Config.GREETINGS refreshes the service chat state, and every message goes to
	 * showNotificationWithMessage.
	 */
	private class MyEMMessageListener implements EMMessageListener {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// 提示新消息
			for (EMMessage message : messages) {

				if(message.getType() == EMMessage.Type.IMAGE){
					EMClient.getInstance().chatManager().downloadAttachment(message);
				}else if(message.getType() == EMMessage.Type.TXT){
					EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
					MyLog.i("GotyeDelegate","textBody1:"+textBody.getMessage());
					// The greeting prefix marks the start of a service chat, so the timer is
					// rebuilt by getEvaluate and listeners get an "Evaluate" broadcast.
					if(textBody.getMessage().startsWith(Config.GREETINGS)){
						MyLog.i("GotyeDelegate","textBody2:"+textBody.getMessage());
						getEvaluate();
						MyLog.i("GotyeDelegate","textBody3:"+textBody.getMessage());
						Intent serviceIntent = new Intent();
						serviceIntent.setAction("com.huyi.cyk.activity.gotyeapi");
						serviceIntent.putExtra("msgType", "Evaluate");
						sendBroadcast(serviceIntent);
						MyLog.i("GotyeDelegate","textBody:"+textBody.getMessage());
					}
				}
				showNotificationWithMessage(message);
            }
            // Sent once per batch after the loop, however many messages it held.
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("com.huyi.cyk.activity.gotyeapi");
            serviceIntent.putExtra("msgType", "ReceiveMessage");
            sendBroadcast(serviceIntent);
		}

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    }
	/**
	 * Uses available() as the file size. Any exception, such as an unreadable file, yields false.
	 */
	public boolean fileIsExists(String url){
		boolean isex = false;
		try{
			File f=new File(url);
			if(f.exists()){
				FileInputStream fis = new FileInputStream(f);
				int size = fis.available();
				fis.close();
				// 空文件视为不存在并删除
				if(size<1){
					f.delete();
				}else {
					isex = true;
				}
			}
		}catch (Exception e) {
		}
		return isex;
	}
	/**
	 * Keys read from the message's extension attributes to build push notifications.
	 */
	public static  final String EXTRS_APNS = "em_apns_ext";
	public static  final String EXTRS_PUSH_CONTENT = "em_push_content";
	public static  final String EXTRS_STRING = "extraStr";
	public static  final String EXTRS_EXTERN = "extern";
	/**
	 * Outside the background state it only logs. Otherwise the notification text comes from
	 * em_push_content inside em_apns_ext, and the sender decides the target: the two service
	 * accounts route by their extraStr payload, every other sender opens LoadingActivity.
	 */
	public  void showNotificationWithMessage(EMMessage message) {
		if (!isPush){
			Log.i("isPush","isPush");
		}else{

			Log.i("isPush","ext:"+message.ext());
			JSONObject jsonObject = null;
			String msg = "";
			try {
				// When the attribute or key is missing the exception is caught and msg stays
				// empty, so the notification has no text.
				jsonObject = message.getJSONObjectAttribute(EXTRS_APNS);
				msg = jsonObject.getString(EXTRS_PUSH_CONTENT);
				Log.i("isPush","ext:"+jsonObject);
			} catch (HyphenateException | JSONException e) {
				e.printStackTrace();
			}
        	Intent intent = new Intent();
			String from = ""+message.getFrom();
			if(from.equals("service0000002") || from.equals("service0000003")){
				// extraStr holds Base64 text that decodes to a JSON object; a null parse result
				// sends the notification to LoadingActivity and returns early.
				String extrs = StringUtil.nonEmpty(message.getStringAttribute(EXTRS_STRING, null));
				Log.i("isPush","extrs:"+jsonObject);
				byte[] b = Base64.decode(extrs, Base64.DEFAULT);
				String s = new String(b);
				Map map = JSON.parseObject(s);
				Log.i("isPush","map:"+map);
				if (map == null) {
					intent.setClass(YTBApplication.getAppContext(), LoadingActivity.class);
					Tool.sendNotification(msg, intent,YTBApplication.getAppContext());
					return;
				}
				// The string concatenation turns a missing key into the text "null", so type never
				// becomes null and an absent type falls to the default route.
				String type = ""+map.get("type");
				String no = ""+map.get("no");
				Map info = (Map) map.get("info");

				// "0", "1" and empty are all normalised to "1", which has no case of its own and
				// uses the default detail screen.
				if(type.equals("0") ||type.equals("1") ||type.equals("")){
					type = "1";
				}
				// The title is the text body only for text messages, otherwise empty.
				String title = "";
				if(message.getType() == EMMessage.Type.TXT){
					EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
					title = textBody.getMessage();
				}
				WebConfigure webConfigure =new WebConfigure();
				webConfigure.setType(type);
				webConfigure.setNo(no);
				webConfigure.setTitle(title+"");
				webConfigure.setDescribe(""+map.get("describe"));
				webConfigure.setImageUrl(""+map.get("smallimg"));
				// info is copied into a new HashMap, so later edits to the payload map do not
				// reach webConfigure.
				if(info!=null){
					webConfigure.setInfo(new HashMap<String, String>(info));
				}

				// Routes by type. A case that needs info but finds none, and the cases 24, 27, 28,
				// 45 and 51, leave the intent with no target class.
				switch (type){
					case "A96":
					case "A97":
					case "A98":
						// Maps the type to the bigtype extra: A98 gives "1", A97 gives "0" and A96
						// gives "2"; lottype is always "1".
						if(info!=null) {
							String t_lot_type = "";
							switch (type) {
								case "A98":
									t_lot_type = "1";
									break;
								case "A97":
									t_lot_type = "0";
									break;
								case "A96":
									t_lot_type = "2";
									break;
							}
							intent.setClass(YTBApplication.getAppContext(), PurchaseTrainingActivity.class);
							intent.putExtra("title", info.get("name") + "");
							intent.putExtra("classno", info.get("No") + "");
							intent.putExtra("bigtype", t_lot_type + "");
							intent.putExtra("lottype", "1");
							intent.putExtra("full_cut", info.get("full_cut") + "");
							intent.putExtra("discount_rate", info.get("discount_rate") + "");
							intent.putExtra("backup6", info.get("backup6") + "");
						}
						break;
					case "24":
					case "27":
					case "28":
					case "45":
					case "51":
						break;
					// Type 3 opens the detail screen with the payload as built above.
					case "3":
						intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
						intent.putExtra("webConfigure", webConfigure);

						break;
					case "33":
						// Builds a parameter map of the item number, the hospital account from
						// info and the current invitation code, AES-encrypts it with AESUtil.sKey
						// and passes it as the text query of the service view URL.
						if(webConfigure.getInfo()!=null){
							HashMap<String, String> patam = new HashMap<String, String>();
							patam.put("id", webConfigure.getNo());
							patam.put("hospitcont", webConfigure.getInfo().get("h_account")+"");
							patam.put("invitationcode",""+GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code());
							String url = MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetServiceView?text="
									+ StringUtil.getAesString(patam, AESUtil.sKey);
							webConfigure.setUrl(url);

							intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
							intent.putExtra("webConfigure", webConfigure);
						}
						break;
					case "32":
						// Same scheme as type 33, with the number sent as b_no and a case-preview
						// URL.
						if(webConfigure.getInfo()!=null){
							HashMap<String, String> patam = new HashMap<String, String>();
							patam.put("b_no", webConfigure.getNo());
							patam.put("hospitcont", webConfigure.getInfo().get("h_account")+"");
							patam.put("invitationcode",""+GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code());
							String url = MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetCasePreviewFromview?text="
									+ StringUtil.getAesString(patam, AESUtil.sKey);
							webConfigure.setUrl(url);

							intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
							intent.putExtra("webConfigure", webConfigure);
						}
						break;
					case "37":
						// Copies info, adds c_no and the invitation code, takes no and cid from
						// info, and opens the list screen with the browse, reply and useful counts
						// as extras.
						if(webConfigure.getInfo()!=null){
							Map map3 = webConfigure.getInfo();
							HashMap<String, String> newmap = new HashMap<String, String>(map3);
							newmap.put("c_no", StringUtil.nonEmpty(map3.get("c_no")+""));
							newmap.put("invitationcode",""+GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code());
							webConfigure.setType("37");
							webConfigure.setNo(StringUtil.nonEmpty(map3.get("c_no")+""));
							webConfigure.setCid(StringUtil.nonEmpty(map3.get("c_id")+""));
							webConfigure.setInfo(newmap);

							intent.setClass(YTBApplication.getAppContext(), WebListActivity.class);
							intent.putExtra("webConfigure", webConfigure);
							intent.putExtra("jiankangtylpe", StringUtil.nonEmpty(map3.get("c_type")+""));
							intent.putExtra("liuliangnum", StringUtil.nonEmpty(map3.get("c_browse_num")+""));
							intent.putExtra("huifunum", StringUtil.nonEmpty(map3.get("c_reply_num")+""));
							intent.putExtra("youyongnum", StringUtil.nonEmpty(map3.get("c_useful_num")+""));
							intent.putExtra("name", "话题");
						}
						break;
					case "A99":
						// A99 is rewritten to type "13" before opening the detail screen.
						webConfigure.setType("13");
						intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
						intent.putExtra("webConfigure", webConfigure);
						break;
					case "43":
						// Unlike 32 and 33 this case does not need info; it encrypts the top-level
						// no and the user's invitation code into the article URL.
						HashMap<String, String> patam = new HashMap<String, String>();
						patam.put("no", no);
						patam.put("userno",""+GlobalObject.getInstance().getLoginUserInfo().getC_invitation_code());
						String url = MCBaseAPI.API_SERVER_ROOT + "/DetailsAPP/GetTeachingArticlesDetailsnew?text="
								+ StringUtil.getAesString(patam, AESUtil.sKey);
						webConfigure.setUrl(url);

						intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
						intent.putExtra("webConfigure", webConfigure);
						break;
					default:
						intent.setClass(YTBApplication.getAppContext(), WebDetailActivity.class);
						intent.putExtra("webConfigure", webConfigure);
						break;
				}
			}else{
				// Messages from any other sender simply open LoadingActivity.
				intent.setClass(YTBApplication.getAppContext(), LoadingActivity.class);
			}
			// One notification is posted per message on every path that reaches here.
			Tool.sendNotification(msg, intent,YTBApplication.getAppContext());
			Log.i("isPush","sendNotification:");
		}
    }
	/**
	 * Tracks whether the app is in front. It reads the device id on every broadcast; a
	 * RuntimeException, such as a SecurityException without the phone permission, leaves it empty.
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "HomeReceiver";
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
		@Override
		public void onReceive(Context context, Intent intent) {

			String szImei="";

			try
			{
				TelephonyManager TelephonyMgr = (TelephonyManager)
						GetMsgService.this.getSystemService(Context.TELEPHONY_SERVICE);

				if(TelephonyMgr==null)
				{
					szImei="";
				}
				else
				{
					szImei = TelephonyMgr.getDeviceId();
				}
			}
			catch(RuntimeException re)
			{

			}

			// Screen on, screen off and unlock are only logged; just the two branches below change
			// state.
			String action = intent.getAction();
			Log.i(LOG_TAG, "onReceive: action: " + action);
			//打开屏幕
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				Log.i(LOG_TAG, "开屏");
			}
			//锁屏
			if (Intent.ACTION_SCREEN_OFF.equals(action)){
				Log.i(LOG_TAG, "锁屏");
			}
			//开锁
			if (Intent.ACTION_USER_PRESENT.equals(action)){
				Log.i(LOG_TAG, "解锁");
			}
			//退出
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// Any of the four listed reasons marks the app as backgrounded. Other reasons
				// still log an exit and reset inAPP.
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				Log.i(LOG_TAG, "reason: " + reason);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					Log.i(LOG_TAG, "homekey");
					isPush = true;
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					Log.i(LOG_TAG, "long press home key or activity switch");
					isPush = true;
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					Log.i(LOG_TAG, "lock");
					isPush = true;
				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					Log.i(LOG_TAG, "assist");
					isPush = true;
				}
				Log.i(LOG_TAG, "退出应用");

				// Records an exit with kind "1", the invitation code and the device id.
				new DataRequestSynchronization(new Handler(),GetMsgService.this).inserlogtime("1",getLoginUserNo(),szImei,null);
				inAPP = true;
			}

			//显示
			if (action.equals("com.huyi.mcy.activity.push")) {
				// The app's own push action means the app is in front again, so notifications
				// stop. If an exit came before, it logs an entry with kind "0" and refreshes the
				// service chat timer.
				Log.i(LOG_TAG, "显示");
				isPush = false;
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				Log.i(LOG_TAG, "reason: " + reason);
				if (inAPP){
					new DataRequestSynchronization(new Handler(), GetMsgService.this).inserlogtime("0",getLoginUserNo() ,szImei, null);
					Log.i(LOG_TAG, "重新进入了应用");
					getEvaluate();
				}
				inAPP = false;
			}
		}
	}

	/**
	 * Created during field setup on the main thread, so its messages run on the main looper.
	 * WHAT_ERROR_EVALUATE retries getEvaluate; WHAT_END_EVALUATE first drops any other pending end
	 * message so endEvaluate runs once.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_ERROR_EVALUATE:
					getEvaluate();
					break;
				case WHAT_END_EVALUATE:
					MyLog.i("GetMsgService","endEvaluate");
					mHandler.removeMessages(WHAT_END_EVALUATE);
					endEvaluate(msg);
					break;

			}
		}
	};
	/**
	 * Cancels any pending end, then, only when the user has a chat id, asks the server for work
	 * orders. A failed code retries after 5 seconds; an empty or undecodable list ends the chat at
	 * once; otherwise the first entry sets the end timer, and an entry with an empty "singtime"
	 * changes nothing.
	 */
	public void getEvaluate() {
		mHandler.removeMessages(WHAT_END_EVALUATE);
		if(!StringUtil.checkNull(getLoginUserImid())) {

			DataRequestSynchronization request = new DataRequestSynchronization(mHandler, this);
			request.getpetworklist(0, 100, "0", StringUtil.nonEmpty(application.getLoginUserInfo().getC_invitation_code()), new DataRequestSynchronization.RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
					if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
						Map map = (Map) base.getResult();
						String t_inquiry_workorder = "" + map.get("t_inquiry_workorder");
						List listm = null;
						try {
							// The work-order field is AES-encrypted text that decrypts to a JSON
							// array.
							String jsonRes = AESUtil.decryptAES(t_inquiry_workorder, "YOUR_AES_KEY", "YOUR_AES_IV");
							if (!StringUtil.checkNull(jsonRes)) {
								listm = com.alibaba.fastjson.JSON.parseArray(jsonRes);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (listm != null && listm.size() > 0) {
							Map temp = (Map) listm.get(0);
							if (!StringUtil.checkNull(temp.get("singtime") + "")) {
								// Example: "sumlong" 30 gives 1800 seconds; if "singtime" was 600
								// seconds ago, 1200 seconds remain and the end message is posted
								// with a 1,200,000 ms delay. A negative remainder makes the
								// handler deliver at once.
								long groupId = Long.parseLong(temp.get("groupId")+"");
								long loginTime = (long) Tool.getTimeIntervalSince1970(temp.get("singtime") + "");
								long totalSecond  = Long.parseLong(temp.get("sumlong")+"")*60;
								long currentSecond = System.currentTimeMillis()/1000;
								long remainingSecond;
								// An unparsed or zero start time sets the delay to the current
								// epoch seconds, which in effect never fires.
								if ( loginTime < 1) {
									remainingSecond  = currentSecond;
								}else {
									remainingSecond  = totalSecond - (currentSecond - loginTime);
								}
								// The group id is kept in GlobalObject, which endEvaluate compares
								// against, and in the evaluate preferences.
								GlobalObject.getInstance().evaluateGroupId = groupId;
								application.setLongToSharePreferences(application.getEvaluateShareName(), "groupId", groupId);
								mHandler.sendEmptyMessageDelayed(WHAT_END_EVALUATE, remainingSecond * 1000);
								Intent serviceIntent = new Intent();
								serviceIntent.setAction("com.huyi.cyk.activity.gotyeapi");
								serviceIntent.putExtra("msgType", "Evaluate");
								sendBroadcast(serviceIntent);
							}
						} else {
							mHandler.sendEmptyMessage(WHAT_END_EVALUATE);
						}
					} else {
						mHandler.sendEmptyMessageDelayed(WHAT_ERROR_EVALUATE, 5 * 1000);
					}
				}
			});
		}
	}

	/**
	 * Works on a worker thread because leaveGroup blocks and throws. It deletes the matching
	 * group's conversation with its messages and leaves the group, then clears the stored id and
	 * work number even if leaving failed. The end broadcast carries msg.obj as text, so a message
	 * posted without obj sends "null".
	 */
	public void endEvaluate(Message msg) {
		final String endMsg = msg.obj+"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
					if (grouplist != null) {
						for(EMGroup group:grouplist){
							if(group.getGroupId().equals(GlobalObject.getInstance().evaluateGroupId+"")){
								EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(),true);
								EMClient.getInstance().groupManager().leaveGroup(group.getGroupId());
							}
						}
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				application.clearSharePreferences(application.getEvaluateShareName(), "groupId");
				GlobalObject.getInstance().setWorkNo("");
				GlobalObject.getInstance().evaluateGroupId = 0;

				Intent serviceIntent = new Intent();
				serviceIntent.setAction("com.huyi.cyk.activity.gotyeapi");
				serviceIntent.putExtra("msgType", "ReceiveMessage");
				sendBroadcast(serviceIntent);

				Intent serviceIntent2 = new Intent();
				serviceIntent2.setAction("com.huyiapp.c_cyk.activity.end.evaluate.message");
				serviceIntent2.putExtra("msg",endMsg);
				sendBroadcast(serviceIntent2);
			}
		}).start();

	}

	/**
	 * Sends the installed versionName to the server; a "version" code with a result means an
	 * update exists. The dialog opens only when ActivityTaskManager is not empty: forced "0"
	 * offers an optional update, "1" a forced one, "2" nothing.
	 */
	private void inversion() {
		PackageManager manager;
		PackageInfo info = null;
		//获取包管理器
		try {
			manager = this.getPackageManager();
			//获取当前apK版本对象
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			Log.i("inversion", "version:" + version);
			DataRequestSynchronization request = new DataRequestSynchronization(new Handler(),this);
			request.inversion(version, new DataRequestSynchronization.RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
					Log.i("inversion", "getCode:" + base.getCode());
					if (base.getCode().equals("version") && base.getResult() != null) {
						Log.i("inversion","getResult:"+base.getResult().toString());
						AppVersion appVersion = com.alibaba.fastjson.JSON.parseObject(base.getResult().toString(), AppVersion.class);
						Log.i("inversion","appVersion:"+appVersion);
						Intent intent = new Intent(getBaseContext(), UpdataDialogActivity.class);
						if(!ActivityTaskManager.getInstance().isEmpty()){
							if (appVersion.getForced().equals("0")) {//不强制更新
								intent.putExtra("type", false);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplication().startActivity(intent);
							} else if (appVersion.getForced().equals("1")) {//强制更新
								intent.putExtra("type", true);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplication().startActivity(intent);
							} else if (appVersion.getForced().equals("2")){//不更新
							}
						}
					}
				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Strips a chat-id prefix case-insensitively: "capp123" gives "123" and "APP9" gives "9"; an
	 * empty id or any other prefix gives an empty string.
	 */
	public static String getUserNo(String hxId) {
		String userNo ="";
		if (!StringUtil.checkNull(hxId)) {
			if (hxId.toUpperCase().startsWith("APP")) {
				userNo =  hxId.substring(3);
			} else if (hxId.toUpperCase().startsWith("CAPP")) {
				userNo =  hxId.substring(4);
			}
		}
		return userNo;
	}
}
