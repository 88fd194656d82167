/*
 * Screen that lets the user pick one of two gender options and returns the choice to the calling
 * activity. Each option sets result code 0x1104 with the chosen label in the "code" extra, then
 * finishes. The back icon leaves without setting a result.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseActivity;

/**
 *@描述: 性别
 */

public class GenderActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout tupian_meizi,tupian_hanzi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(initBar2(R.layout.gender), params);
        init();
        initBtn();
    }
    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        //中间
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        sousuo.setVisibility(View.VISIBLE);
        // 返回按钮
        leftImg1.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
    }
    private void init() {

        tupian_meizi=(LinearLayout) findViewById(R.id.tupian_meizi);
        tupian_hanzi=(LinearLayout) findViewById(R.id.tupian_hanzi);
        tupian_meizi.setOnClickListener(this);
        tupian_hanzi.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Built before the switch, so both option branches return the same kind of intent and
        // differ only in the label.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (v.getId()) {
            case R.id.tupian_hanzi:
                intent.putExtra("code","汉子");
                // The caller must match result code 0x1104 and read the "code" extra to get the
                // picked label.
                this.setResult(0x1104,intent);
                finish();
                break;
            case R.id.tupian_meizi:
                intent.putExtra("code","妹子");
                this.setResult(0x1104,intent);
                finish();
                break;
            case R.id.left_tubiao_1:
                onBackKey();
                break;
        }
    }
}
