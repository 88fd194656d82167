/*
 * Shows an app-update prompt that hands the download to APPUpdateManager and reports back through
 * downState. The boolean "type" extra marks a forced update: the cancel button and its divider are
 * hidden, and back closes every activity instead of just this one. Confirming starts the manager's
 * download dialog and hides this prompt's own layout. States 1 and 2 from the manager, like
 * cancelling, finish with result code 11.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.APPUpdateManager;
import com.ixtero.c_cyk.Util.ActivityTaskManager;
import com.ixtero.c_cyk.bese.BActivity;

public class UpdataDialogActivity extends BActivity implements APPUpdateManager.DownCallBack,View.OnClickListener{
	private APPUpdateManager manager;
	private View layout;
	private View view;
	private Button btn_exit;
	private Button btn_sure;
	/**
	 * Forced-update flag, read from the intent in init and also passed to APPUpdateManager.
	 */
	private boolean type=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_updata_dialog);
		init();
	}

	private void init(){
		type=this.getIntent().getBooleanExtra("type", false);
		manager=new APPUpdateManager(this, this,type);
		btn_exit=(Button)this.findViewById(R.id.exit_login_exit_updata_dialog);
		btn_sure=(Button)this.findViewById(R.id.exit_login_sure_updata_dialog);
		layout=this.findViewById(R.id.updata_dialog);
		view=this.findViewById(R.id.view_updata_dialog);

		// A forced update removes the way to decline, leaving only the confirm button.
		if(type){
			view.setVisibility(View.GONE);
			btn_exit.setVisibility(View.GONE);
		}
		btn_exit.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	@Override
	public void downState(int state) {
		ii("state:"+state);
		switch (state) {
		case 0:
			break;
		case 1:
			this.setResult(11,new Intent());
			finish();
			break;
		case 2:
			this.setResult(11,new Intent());
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		ii("state:"+v.getId());
		switch (v.getId()) {
		case R.id.exit_login_exit_updata_dialog:
			this.setResult(11,new Intent());
			finish();
			break;
		case R.id.exit_login_sure_updata_dialog:
			// The prompt layout is hidden rather than finished, so this activity stays alive to
			// receive downState callbacks.
			manager.showDownloadDialog();
			layout.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	protected void onBackKey() {
		// A forced update cannot be dismissed alone, so back closes every activity through
		// ActivityTaskManager.
		if(type){
			ActivityTaskManager.getInstance().closeAllActivity();
		}else{
			this.setResult(11,new Intent());
			finish();
		}
	}
	@Override 
	protected void onDestroy() { 
	    super.onDestroy(); 
		  
	} 

}
