/*
 * Shows one fixed text page from the settings screen, picked by the "type" string extra. The value
 * chooses a title and a body. The title goes into the base activity's bar and the body into
 * show_text_content. Any value without a matching case shows an empty title and body. The back
 * button is shown and wired to onBackKey.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseActivity;

/**
 * 设置页的文字说明：按 "type" 显示 6 关于我们、5 用户协议、4 隐私政策、3 使用帮助
 */
public class ShowTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout goes through initBar from BaseActivity; infor and back, used below, are
        // not set in this class.
        addContentView(initBar(R.layout.activity_show_text), params);
        // A switch on a String needs a non-null value, so the extra is passed through
        // StringUtil.nonEmpty before the switch.
        String type = StringUtil.nonEmpty(getIntent().getStringExtra("type"));
        String title;
        String text;
        // The cases are compared as strings, so the extra must be the text "3" to "6"; an int
        // extra is read as null here and ends in the default case.
        switch (type) {
            case "6":
                title = "关于我们";
                text = "本应用为宠物主人提供宠物健康服务：查找附近的宠物医院和医生、在线咨询医生、"
                        + "记录爱宠的健康档案（疫苗、驱虫、饮食、症状），以及健康资讯、视频课程和积分商城。";
                break;
            case "5":
                title = "用户协议";
                text = "欢迎使用本应用。使用本应用即表示您同意：\n"
                        + "1. 注册时提供真实有效的手机号码，并妥善保管账号和密码；\n"
                        + "2. 发布的帖子、回复和图片须遵守法律法规，不得侵犯他人权益；\n"
                        + "3. 在线咨询的回答仅供参考，不能代替到医院就诊，爱宠病情紧急时请及时就医；\n"
                        + "4. 积分和订单按页面显示的规则使用。";
                break;
            case "4":
                title = "隐私政策";
                text = "我们只在提供服务所需的范围内使用您的信息：\n"
                        + "1. 手机号码用于注册、登录和接收验证码；\n"
                        + "2. 位置信息用于查找附近的医院和医生；\n"
                        + "3. 相机和相册用于拍摄、上传头像和爱宠图片；\n"
                        + "4. 您的个人信息不会提供给无关的第三方。";
                break;
            case "3":
                title = "使用帮助";
                text = "1. 首页：查看爱宠和健康资讯，点右上角扫一扫医院二维码；\n"
                        + "2. 找医院：按城市查找医院和医生，点左上角切换城市；\n"
                        + "3. 问诊：点底部中间的按钮，选择问题分类并描述爱宠的情况；\n"
                        + "4. 我的：管理宠物、收藏、积分和订单，在设置中清除缓存、检查更新。";
                break;
            // An unknown or missing type still opens the page, with a blank title and blank text.
            default:
                title = "";
                text = "";
                break;
        }
        infor.setText(title);
        ((TextView) findViewById(R.id.show_text_content)).setText(text);
        back.setVisibility(View.VISIBLE);
        // The button is made visible and given a listener on every create, so the page always has
        // a working back control.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
    }
}
