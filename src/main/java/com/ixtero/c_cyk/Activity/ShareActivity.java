/*
 * Shows a dialog-style screen that shares a web link, with its title, description and thumbnail,
 * to WeChat chat, WeChat timeline or Weibo. onCreate reads the intent extras, fills in defaults
 * and trims them, and registers both SDK clients. It then wires the buttons and starts an async
 * Picasso load that swaps the default launcher-icon thumbnail in shareImg once it arrives. onClick
 * applies a daily limit for stype "36", logs an operation code, calls the matching share method
 * and closes the screen. The share methods read the url, title, des and shareImg fields as they
 * stand at click time, and Weibo results come back through onResponse.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler.Response,Target {
	private IWXAPI iwxapi;
	private IWeiboShareAPI weiboShareAPI;
	/**
	 * These defaults are overwritten in onCreate from the intent extras before any share method
	 * reads them.
	 */
	private String url="www.baidu.com";
	private String title="标题标题";
	private String des="描述描述";
	private String imgUrl="描述描述";
	/**
	 * Filled from the "info" extra: a HashMap is kept as is, any other Map is copied into a new
	 * HashMap.
	 */
	private  HashMap shareInfo;
	/**
	 * Thumbnail for both SDKs; it starts as the launcher icon and is replaced in onBitmapLoaded if
	 * the remote image loads.
	 */
	private Bitmap shareImg;
	/**
	 * The value "36" switches on the three-shares-per-day limit in onClick.
	 */
	private String stype;
	private String sno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share_dialog);
		url= StringUtil.nonEmpty(getIntent().getStringExtra("url"));
		title=StringUtil.nonEmpty(getIntent().getStringExtra("title"));
		des=StringUtil.nonEmpty(getIntent().getStringExtra("des"));
		imgUrl=StringUtil.nonEmpty(getIntent().getStringExtra("imgUrl"));
		stype=StringUtil.nonEmpty(getIntent().getStringExtra("stype"));
		sno=StringUtil.nonEmpty(getIntent().getStringExtra("sno"));
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// The HashMap check comes first so such a map is kept without copying, while other Map
			// types get a HashMap copy.
			if(bundle.get("info") instanceof HashMap) {
				HashMap temp=(HashMap)(bundle.get("info"));
				if(temp!=null){
					shareInfo=temp;
				}
			}else if (bundle.get("info") instanceof Map) {
				Map temp=(Map)(bundle.get("info"));
				if(temp!=null){
					shareInfo=new HashMap(temp);
				}
			}

		}
		// Relative image paths are prefixed with the API server root, so "/img/a.png" becomes
		// API_SERVER_ROOT + "/img/a.png"; values starting with "http", including "https", are left
		// untouched.
		if(imgUrl!=null&&!imgUrl.equals("")&&!imgUrl.startsWith("http")){
			imgUrl= MCBaseAPI.API_SERVER_ROOT+imgUrl;
		}

		// A missing title or description falls back to the same fixed app slogan.
		if(title==null||title.equals("")){
			title="问宠医-给Ta一生的健康陪伴";
		}
		if(des==null||des.equals("")){
			des="问宠医-给Ta一生的健康陪伴";

		}else if(des.length()>51){
			des=des.substring(0,50);
		}
		// Full width and wrapped height let the layout sit as a panel rather than fill the screen.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		// Both SDK clients must exist before the saved-state branch below, which calls
		// weiboShareAPI.
		refToWX();
		refToWB();
		init();
		// On recreation the intent may carry a Weibo share result, which handleWeiboResponse
		// passes to onResponse.
		if (savedInstanceState != null)
		{
			weiboShareAPI.handleWeiboResponse(this.getIntent(), this);
		}
		// The default thumbnail is set before the async load, so a share tapped before loading
		// ends, or after onBitmapFailed, sends the launcher icon.
		shareImg = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_small);
		if(imgUrl!=null&&!imgUrl.equals("")){
			// The activity itself is the Picasso Target; the 100x100 result lands in
			// onBitmapLoaded.
			Picasso.with(this).load(imgUrl).resize(100,100).into(this);
		}
		Log.i("share","imgUrl:"+imgUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Asks the Weibo SDK to parse the activity's intent and report the outcome through
		// onResponse.
		weiboShareAPI.handleWeiboResponse(this.getIntent(), this);
	}


	/**
	 * The background area and the exit button close the screen; share1 to share4 go to the SDK
	 * branches in onClick.
	 */
	private void init(){

		findViewById(R.id.backgroud_ll).setOnClickListener(this);
		findViewById(R.id.share1).setOnClickListener(this);
		findViewById(R.id.share2).setOnClickListener(this);
		findViewById(R.id.share3).setOnClickListener(this);
		findViewById(R.id.share4).setOnClickListener(this);
		findViewById(R.id.share_exit).setOnClickListener(this);

	}
	private void shareToWX(boolean bl){
		if(url.startsWith("https://")){
			url=url.replace("https://","http://");
		}
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl =url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description =des;
		// The thumbnail is a square, top-left crop of shareImg encoded as JPEG by bmpToByteArray1.
		msg.thumbData = bmpToByteArray1(this.shareImg, true);
		System.out.println("iwxapi:"+iwxapi);
		System.out.println("ShareUrl:"+url);
		System.out.println("title:"+title);
		System.out.println("des:"+des);
		System.out.println("thumbData:"+msg.thumbData.length);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The "webpage" prefix plus the current millis tag this request.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// true sends to the timeline (share2), false to a single chat (share1).
		if(bl) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		iwxapi.sendReq(req);
	}

	/**
	 * Builds a Weibo multi-message with the title as text, shareImg as image and a webpage card,
	 * where the card title is des and the action is url. It sends the message with a cached access
	 * token and stores any new token the SDK returns.
	 */
	private void shareToWeibo1(){
		if(url.startsWith("https://")){
			url=url.replace("https://","http://");
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		// The title is followed by a colon; the description goes into the webpage card's title
		// instead.
		textObject.text=title + ":";
		weiboMessage.textObject =textObject;
		ImageObject imageObject=new ImageObject();
		imageObject.setImageObject(shareImg);
		weiboMessage.imageObject=imageObject;
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = des;
		mediaObject.description = "";
		mediaObject.setThumbImage(shareImg);
		mediaObject.actionUrl =url;
		mediaObject.defaultText = "问医客";
		weiboMessage.mediaObject = mediaObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The token lives in private prefs "weibotoken" and is an empty string when none has been
		// saved yet.
		final SharedPreferences preferences = getSharedPreferences("weibotoken",MODE_PRIVATE);
		String token = preferences.getString("token", "");
		weiboShareAPI.sendRequest(ShareActivity.this, request, authInfo, token, new WeiboAuthListener() {
			@Override
			public void onWeiboException(WeiboException arg0) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				// A token returned by authorization is saved so later shares pass it to
				// sendRequest; commit writes it synchronously.
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("token", newToken.getToken());
				editor.commit();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	private void shareToGroup(){

	}

	@Override
	public void onClick(View v) {
		// health tips (stype 36) may be shared at most 3 times per day
		if(stype.equals("36")&&v.getId()!=R.id.backgroud_ll&&v.getId()!=R.id.share_exit){
			SimpleDateFormat simp1 = new SimpleDateFormat("yyyy-MM-dd");
			String time1 = simp1.format(new Date(System.currentTimeMillis()));
			int num=application.getIntForSharePreferences("healthTipsShareCount",time1,0);
			if(num>=3){
				showToast("亲，一天只能分享3次哦！");
				return;
			}else{
				application.setIntToSharePreferences("healthTipsShareCount",time1,num+1);
			}
		}
		// The invitation code goes into the operation log and stays empty when no user is logged
		// in.
		String userN="";
		if(application.getLoginUserInfo()!=null) {
			userN= StringUtil.nonEmpty(application.getLoginUserInfo().getC_invitation_code());
		}
		switch (v.getId()) {
		case R.id.backgroud_ll:
		case R.id.share_exit:
			finish();
			break;
		case R.id.share1:
			// Each share button logs its own operation code before starting its share.
			new DataRequestSynchronization(new Handler(),this).insertoperationlog("A0065", userN,null);
			shareToWX(false);

			break;
		case R.id.share2:
			new DataRequestSynchronization(new Handler(),this).insertoperationlog("A0064", userN,null);
			shareToWX(true);

			break;
		case R.id.share3:
			new DataRequestSynchronization(new Handler(),this).insertoperationlog("A0066", userN,null);
			shareToWeibo1();

			break;
		case R.id.share4:
			new DataRequestSynchronization(new Handler(),this).insertoperationlog("A0158", userN,null);
			shareToGroup();

			break;
		default:
			break;
		}
		// The screen closes after every click, once the request has been handed to the chosen SDK.
		finish();
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 show success, cancel and failure (with errMsg) toasts; any other code
		// shows nothing, and finishAnim runs in every case.
		switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "微博分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "微博分享取消", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "微博分享失败" + "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
		}
		this.finishAnim();
	}

	private void refToWX(){
		// The client is created and registered with the same app id, which shareToWX relies on for
		// sendReq.
		iwxapi= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		iwxapi.registerApp("YOUR_WX_APP_ID");
		System.out.println(iwxapi);
	}
	private void refToWB(){
		weiboShareAPI = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
		weiboShareAPI.registerApp();
	}

	@Override
	protected void onBackKey() {
		this.finish();

	}
	/**
	 * Draws the top-left square of bmp, with a side of min(width, height), into a new RGB_565
	 * bitmap and encodes it as JPEG at quality 100. For a 100x150 image that is the top 100x100.
	 * Only the square copy is recycled; bmp itself stays usable, so shareImg can be shared again.
	 */
	public static byte[] bmpToByteArray1(final Bitmap bmp, final boolean needRecycle) {
		int i;
		int j;
		// When both sides are equal the else branch runs, giving the same square.
		if (bmp.getHeight() > bmp.getWidth()){
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}
		final Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		final Canvas localCanvas = new Canvas(localBitmap);
		Matrix matrix = new Matrix();
		matrix.postScale(120, 120);

		while (true) {
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
			final ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
			localBitmap.recycle();
			final byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try {
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e) {
			}
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

	}
	private String buildTransaction(final String type) {
		// A null type gives just the millis string, otherwise the type with the millis appended,
		// for example "webpage" followed by the current time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onBitmapFailed(Drawable drawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// Replaces the default thumbnail; shares tapped after this send the 100x100 loaded image.
		shareImg=bitmap;
	}

	@Override
	public void onPrepareLoad(Drawable drawable) {

	}
}
