/*
 * Exercises the health-encyclopedia and health-news screens. Categories switch their sub-lists, a
 * category opens its tips one page at a time, news items open articles, and the search popups
 * filter by text. Every article tap is checked through article(), which takes the next started
 * intent and returns its WebConfigure, so the type and number identify what opened. open() taps
 * and returns the next activity, and texts() lists a screen's strings for containment checks.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.JianKangWengZhangActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.PetClassifyActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.model.WebConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HealthNewsJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend();
    }

    @Test
    public void healthTipsGoByCategoryAPageAtATimeAndOpenTheirArticle() throws Exception {
        Activity classes = open(Host.main("13800138000"), "健康百科");
        assertTrue(classes instanceof PetClassifyActivity);
        assertTrue(texts(classes).containsAll(Arrays.asList("狗狗健康", "猫咪健康", "日常护理", "疾病预防")));
        // Switching to 猫咪健康 replaces the sub-categories, so 日常护理 disappears. Switching back brings
        // it back.
        Host.tap(classes.getWindow().getDecorView(), "猫咪健康");
        Host.idleUntil(() -> texts(classes).contains("饮食营养"));
        assertFalse(texts(classes).contains("日常护理"));
        Host.tap(classes.getWindow().getDecorView(), "狗狗健康");
        Host.idleUntil(() -> texts(classes).contains("日常护理"));

        Activity tips = open(classes, "日常护理");
        assertTrue(tips instanceof JianKangWengZhangActivity);
        // The category opens its tips with comtype HC0101. The tip missing before 查看更多 belongs to
        // the next page.
        assertEquals("HC0101", tips.getIntent().getStringExtra("comtype"));
        assertTrue(texts(tips).containsAll(Arrays.asList("狗狗每天要刷牙吗", "幼犬什么时候能洗澡", "狗狗一直舔爪子正常吗")));
        assertFalse(texts(tips).contains("老年犬日常照顾要点"));
        // the system restores the screen: the category's tips show again
        Activity restored = Host.restore(tips);
        assertTrue(Host.idleUntil(() -> texts(restored).containsAll(Arrays.asList("狗狗每天要刷牙吗", "幼犬什么时候能洗澡"))));
        // Taps after the restore still go to the first tips screen, which keeps paging on its own.
        Host.tap(tips.getWindow().getDecorView(), "查看更多");
        assertTrue(Host.idleUntil(() -> texts(tips).contains("老年犬日常照顾要点")));

        Host.tap(tips.getWindow().getDecorView(), "如何清理狗狗耳朵");
        WebConfigure article = article();
        // Tips open with type 36, while news articles open with type 3.
        assertEquals("36", article.getType());
        assertEquals("HT0104", article.getNo());
    }

    @Test
    public void healthNewsListsTheNewsAndOpensOne() throws Exception {
        Activity news = open(Host.main("13800138000"), "健康头条");
        assertTrue(news instanceof AllListActivity);
        assertTrue(texts(news).containsAll(Arrays.asList("宠物狂犬病防控指南发布", "春季过敏高发 宠物也会花粉过敏", "新版宠物医院服务规范实施")));
        Host.tap(news.getWindow().getDecorView(), "春季过敏高发 宠物也会花粉过敏");
        WebConfigure article = article();
        assertEquals("3", article.getType());
        assertEquals("MN0102", article.getNo());
    }

    @Test
    public void searchFindsOnlyTheTipsOrNewsHoldingTheText() throws Exception {
        MainActivity main = Host.main("13800138000");
        Activity classes = open(main, "健康百科");
        // The header's right icon opens a search popup. On the news list the icon is
        // right_tubiao_2.
        classes.findViewById(R.id.img_rightview_include_header).performClick();
        View tips = search("牛奶");
        assertTrue(Host.texts(tips).contains("猫咪能喝牛奶吗"));
        assertFalse(Host.texts(tips).contains("狗狗每天要刷牙吗"));
        Host.tap(tips, "猫咪能喝牛奶吗");
        assertEquals("HT0201", article().getNo());

        Activity news = open(main, "健康头条");
        news.findViewById(R.id.right_tubiao_2).performClick();
        View found = search("过敏");
        assertTrue(Host.texts(found).contains("春季过敏高发 宠物也会花粉过敏"));
        assertFalse(Host.texts(found).contains("宠物狂犬病防控指南发布"));
    }

    /** Types the text in the search box that has opened and searches. */
    private static View search(String text) throws Exception {
        // One idle pass lets the popup show before it is read as the latest popup window.
        Host.idleUntil(() -> true);
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText edit = (EditText) box.findViewById(R.id.edit_text);
        edit.setText(text);
        // IME_ACTION_SEARCH runs the editor action a keyboard search key would. The box is
        // returned once it holds more than two strings, results included.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idleUntil(() -> Host.texts(box).size() > 2);
        return box;
    }

    private static Activity open(Activity from, String text) throws Exception {
        Host.tap(from.getWindow().getDecorView(), text);
        Activity next = Host.next();
        return next;
    }

    /** The article the app asked to open. */
    private static WebConfigure article() {
        // getNextStartedActivity removes the intent from the queue, so a second call in the same
        // test sees the following start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (WebConfigure) intent.getSerializableExtra("webConfigure");
    }

    private static List<String> texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }
}
