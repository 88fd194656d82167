/*
 * Takes feedback text from an EditText and sends it, with the logged-in user's invitation code,
 * through DataRequestSynchronization.insertfeedback. When the reply arrives, a success code shows
 * a toast, and the screen closes whatever the result. onCompleteData handles a separate base-class
 * callback for API number 100045 with its own success and failure toasts. save itself uses the
 * direct callback instead.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.List;

@SuppressWarnings("ALL")
public class FeedBackActivity extends BaseActivity  implements View.OnClickListener{
    private EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.activity_feed_back),params);
        setBar();
        init();
    }

    private void setBar(){
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
    }

    private void init(){
        findViewById(R.id.fb_tv).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.fb_edittext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fb_tv:
                save();
                break;
            case R.id.left_tubiao_1:
                finishAnim();
                break;
            default:break;
        }
    }
    private void save(){

        String string = editText.getText().toString();
        // Empty text is rejected with a toast before any dialog or request; whitespace-only text
        // still passes.
        if(string==null|| string.equals("")){
            showToast("内容不能为空");
            return;
        }

        loadingDialog.show();
        // Assumes a logged-in user, since getLoginUserInfo() is dereferenced directly to get the
        // code.
        new DataRequestSynchronization(new Handler(),this).insertfeedback(application.getLoginUserInfo().getC_invitation_code(), string, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
             // Only a success code shows the toast. finishAnim and the dialog dismissal run in
             // every case, so a failed send closes the screen without a message.
             if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                 showToast("发送成功");
             }
                finishAnim();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);
        switch (whichAPI) {
            // For this API number the dialog is closed first. "success" shows a toast and closes
            // the screen; any other code shows the server message and keeps the screen open.
            case 100045:

                closeLoadingDialog();

                if (base.getCode().equals("success")) {
                    showToast("提交反馈成功");
                    finishAnim();
                } else {
                    showToast(base.getMessage());
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
