/*
 * Checks that text written in the app reaches the backend started once for the class, and that it
 * shows where it was written. The cases are a reply with two gallery pictures under a post, and a
 * new post from the third tab that needs a topic and a picture. Replies to news, a tip, an event
 * and a collected post are checked as well. Every write uses the same reply screen: text goes into
 * add_post_cards_text, tv_rightview_include_header sends it, and the test waits for the screen to
 * finish and goes back. Pictures are handed to gallery beforehand and chosen on PhotoWallActivity,
 * and stored records are read through backend.rows. topics and openTopic also serve TopicJobsTest.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.Activity.ReplyActivity;
import com.ixtero.c_cyk.fragment.MainLiveFragement;
import com.ixtero.c_cyk.views.HuodongView;
import com.ixtero.c_cyk.views.TopicView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.ixtero.c_cyk.ContentScreens.back;
import static com.ixtero.c_cyk.ContentScreens.gallery;
import static com.ixtero.c_cyk.ContentScreens.open;
import static com.ixtero.c_cyk.ContentScreens.popup;
import static com.ixtero.c_cyk.ContentScreens.row;
import static com.ixtero.c_cyk.ContentScreens.seen;
import static com.ixtero.c_cyk.ContentScreens.settle;
import static com.ixtero.c_cyk.ContentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {
    private static final String ME = "13800138000";
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void aReplyWithTwoGalleryPicturesShowsUnderThePostAndAnEmptyOneIsRefused() throws Exception {
        gallery("pet1.png", "pet2.png");
        Activity detail = open(Host.main(ME), TopicView.class, R.id.mainlayout);
        Host.ready();
        detail.findViewById(R.id.review).performClick();
        Activity reply = Host.next();
        assertTrue(reply instanceof ReplyActivity);
        // The row count is taken before an empty send, so that after the 请输入内容 toast the test can
        // show that nothing was written.
        int before = backend.rows("topicposts").size();
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.rows("topicposts").size());

        ((EditText) reply.findViewById(R.id.add_post_cards_text)).setText("晚上再喂一次");
        reply.findViewById(R.id.add_post_cards_img1).performClick();
        Host.allow(reply);
        Host.allow(reply);
        settle(reply);
        tap(reply, popup(), "手机相册");
        Activity wall = Host.next();
        assertTrue(wall instanceof PhotoWallActivity);
        settle(wall);
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        // Clicks at positions 0 and 1 pick the first two pictures, so the confirm button must read
        // 确定(2/4).
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        tap(wall, "确定(2/4)");
        back(reply, wall);
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        Host.idleUntil(reply::isFinishing);
        back(detail, reply);

        List<Map<String, Object>> posts = backend.rows("topicposts");
        // rows copies the table in stored order, and the backend's add appends each new record, so
        // the last row is the reply just sent.
        Map<String, Object> added = posts.get(posts.size() - 1);
        assertEquals("晚上再喂一次", added.get("c_description"));
        assertEquals("1", added.get("c_firstask_id"));
        // c_img2 holds the path the backend's save returned, which starts with a slash. File
        // resolves it under the backend's upload root, where the picture must exist.
        assertTrue(new File(backend.root(), "" + added.get("c_img2")).isFile());
        assertTrue(seen(detail.getWindow().getDecorView()).contains("晚上再喂一次"));
    }

    @Test
    public void aPostFromTheThirdTabNeedsATopicAndAPictureAndShowsOnTheTopicsPage() throws Exception {
        gallery("pet2.png");
        MainActivity main = Host.main(ME);
        main.findViewById(R.id.main_button_2).performClick();
        settle(main);
        topics(main).getView().findViewById(R.id.kefu).performClick();
        Activity reply = Host.next();
        settle(reply);
        ((EditText) reply.findViewById(R.id.add_post_cards_text)).setText("咪咪今天很乖");
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        // Text alone must be refused with 请选择话题. After a topic is chosen, the refusal must be
        // 请添加图片, so the topic is checked before the picture.
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());

        reply.findViewById(R.id.xuanzehuodong_layout).performClick();
        Activity chooser = Host.next();
        settle(chooser);
        // After 查看更多 the chooser must also show 老年犬护理. The topic actually picked is 晒晒我家毛孩子.
        tap(chooser, "查看更多");
        assertTrue(seen(chooser.getWindow().getDecorView()).contains("老年犬护理"));
        tap(chooser, "晒晒我家毛孩子");
        back(reply, chooser);
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        reply.findViewById(R.id.add_post_cards_img1).performClick();
        Host.allow(reply);
        Host.allow(reply);
        settle(reply);
        tap(reply, popup(), "手机相册");
        Activity wall = Host.next();
        settle(wall);
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(wall, "确定(1/4)");
        back(reply, wall);
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        Host.idleUntil(reply::isFinishing);

        List<Map<String, Object>> posts = backend.rows("topicposts");
        Map<String, Object> added = posts.get(posts.size() - 1);
        // The new record must carry c_con_no CA0002 and c_firstask_id 902. The page of topic card
        // 1 must then show the post next to 咪咪的新窝.
        assertEquals("CA0002", added.get("c_con_no"));
        assertEquals("902", added.get("c_firstask_id"));
        Activity topic = openTopic(main, 1);
        assertTrue(seen(topic.getWindow().getDecorView()).containsAll(Arrays.asList("咪咪今天很乖", "咪咪的新窝")));
    }

    /** The third tab's page of topics. */
    static Fragment topics(MainActivity main) {
        // When the manager holds no MainLiveFragement, the AssertionError fails the test at once
        // instead of returning a null that would break later.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainLiveFragement) {
                return fragment;
            }
        }
        throw new AssertionError("no topics page");
    }

    /** Taps the topic card at that place in the third tab and returns the topic's page. */
    static Activity openTopic(MainActivity main, int index) throws Exception {
        ListView cards = (ListView) topics(main).getView().findViewById(R.id.lv_activity_list_search_layout);
        // The index counts topic cards only, so the header rows are added to get the list
        // position; for example, index 1 with one header is position 2.
        int position = index + cards.getHeaderViewsCount();
        cards.setSelection(position);
        ContentScreens.layout(cards);
        // ListView children are only the laid-out rows, so the child index is the position minus
        // the first visible one. For example, position 2 with first visible position 2 is child 0.
        // That is why setSelection and layout come first.
        cards.getChildAt(position - cards.getFirstVisiblePosition()).findViewById(R.id.item_event_list_imv).performClick();
        Host.allow(main);
        Activity topic = Host.next();
        settle(topic);
        return topic;
    }

    @Test
    public void newsEventsTipsAndHospitalPostsTakeRepliesOfTheirOwnKindThatShowWhereTheyWereWritten() throws Exception {
        MainActivity main = Host.main(ME);
        // News and tips are opened by their titles on the main screen and answered through their
        // review button, and each reply must then be listed on its own page.
        Activity news = open(main, "春季宠物驱虫注意事项");
        write(news, news.findViewById(R.id.review), "猫咪也要驱虫吗？");
        assertTrue(seen(news.getWindow().getDecorView()).contains("猫咪也要驱虫吗？"));
        news.finish();

        Activity tip = open(main, "夏天如何给狗狗防暑");
        write(tip, tip.findViewById(R.id.review), "中午别出门");
        assertTrue(seen(tip.getWindow().getDecorView()).contains("中午别出门"));
        tip.finish();

        // The event reply starts from button1 on the entry 豆豆已经报名啦 and the popup's 回复, so write is
        // given null and does no tap of its own.
        Activity event = open(main, HuodongView.class, R.id.yisheng1);
        row(event, "豆豆已经报名啦").findViewById(R.id.button1).performClick();
        settle(event);
        tap(event, popup(), "回复");
        write(event, null, "加油");
        // The reply to that entry must be the newest row of newsreplies, with firstaskid 3.
        assertEquals("3", backend.rows("newsreplies").get(backend.rows("newsreplies").size() - 1).get("firstaskid"));
        assertTrue(seen(event.getWindow().getDecorView()).contains("加油"));
        event.finish();

        main.findViewById(R.id.main_button_3).performClick();
        settle(main);
        // The collected post is reached from the user centre through 我的收藏 and opened by its title
        // there.
        Activity post = open(open(main, "我的收藏"), "术后护理经验");
        write(post, post.findViewById(R.id.review), "一周后复查");
        assertTrue(seen(post.getWindow().getDecorView()).contains("一周后复查"));
    }

    /** Taps the button (null: one already tapped) that opens the writing screen, writes the text, sends it and comes back. */
    private static void write(Activity page, android.view.View button, String text) throws Exception {
        // Host.ready is called only when this method makes the tap; a caller passing null has
        // already tapped.
        if (button != null) {
            Host.ready();
            button.performClick();
        }
        Activity reply = Host.next();
        settle(reply);
        ((EditText) reply.findViewById(R.id.add_post_cards_text)).setText(text);
        reply.findViewById(R.id.tv_rightview_include_header).performClick();
        // The caller's checks run only after the reply screen is finishing and back has returned
        // to the page.
        Host.idleUntil(reply::isFinishing);
        back(page, reply);
    }
}
