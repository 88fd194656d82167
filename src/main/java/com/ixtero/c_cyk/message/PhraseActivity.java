/*
 * Screen listing a fixed set of canned chat phrases. Tapping a phrase broadcasts it so a chat
 * input can pick it up, also returns it as the activity result, and then closes the screen. The
 * back icon closes the screen without sending anything.
 */
package com.ixtero.c_cyk.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BActivity;

/**
 * 常用语：点一条后以广播 "com.huyi.mcy.activity.commonlanguage"（"text"）交给聊天输入框发送
 */
public class PhraseActivity extends BActivity implements View.OnClickListener {

    private static final String[] PHRASES = {
            "您好，请问医生在吗？",
            "谢谢医生！",
            "好的，我知道了。",
            "请问需要带宠物去医院检查吗？",
            "请问平时饮食需要注意什么？",
            "宠物现在精神状态还可以。",
            "宠物这两天不太爱吃东西。",
            "我稍后把照片发给您。"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBar2 wraps the layout with the shared title bar, which is what makes title_tv and
        // left_iv_1 usable on the next lines.
        setContentView(initBar2(R.layout.activity_phrase), params);
        title_tv.setText("常用语");
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.phrase_list);
        // The adapter shows the array in its own order, so each list position maps directly to the
        // same PHRASES index in the click handler.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, PHRASES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("com.huyi.mcy.activity.commonlanguage");
                // The phrase travels under the "text" extra; receivers and result readers must use
                // the same key.
                intent.putExtra("text", PHRASES[position]);
                sendBroadcast(intent);
                // The same intent also serves as the result, so a caller started for a result gets
                // the phrase without listening for the broadcast.
                setResult(RESULT_OK, intent);
                // Closes the screen right after one pick, so a single screen visit sends at most
                // one phrase.
                finishAnim();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv_1:
                finishAnim();
                break;
            default:
                break;
        }
    }
}
