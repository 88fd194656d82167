/*
 * Receives WeChat SDK callbacks for this app. The intent that starts or restarts the activity goes
 * to IWXAPI.handleIntent, which calls back onReq or onResp. onResp logs the result code and, for
 * an authorization response, broadcasts the returned code inside this app's package. It then
 * finishes the activity, so the screen lasts only for one callback.
 */
package com.ixtero.c_cyk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	
	private IWXAPI api;


    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);  
        api.handleIntent(getIntent(), this);  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handed to the
		// SDK.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("BaseReq arg0:"+req);
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			//0	成功						
			System.out.println("resp.发送成功");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("resp.发送拒绝");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("resp.发送取消");
			break;
		default:
			System.out.println("resp.发送返回");
			break;
		}
		// This check looks only at the response type and not at errCode, so a denied or cancelled
		// SendAuth response is broadcast too, with its code passed through nonEmpty.
		if (resp instanceof SendAuth.Resp) {
			System.out.println("resp.授权认证成功");
			Intent intentService = new Intent();
    		intentService.setAction("com.huyi.mcy.activity.wenxingauth");
    		// Setting the package limits delivery to receivers in this app.
    		intentService.setPackage(getPackageName());
    		intentService.putExtra("code",StringUtil.nonEmpty(((SendAuth.Resp) resp).code));
    		sendBroadcast(intentService);
		}
		System.out.println("resp.关闭页面");
		// The activity closes after every response, whatever its type or result.
		finish();
	}
}
