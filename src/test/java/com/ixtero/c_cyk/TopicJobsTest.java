/*
 * Checks the topic screens of the app against the backend started once for the class, with each
 * test starting from Host.main with the same phone number. The first test pages the third tab's
 * topic cards, opens an event from 福利区 by its state, and switches between the 直播 and 视频 training
 * pages. The second test opens one topic and then one of its posts. The third lists and deletes
 * the user's own posts from the user centre, then reads the backend's topicposts table to see the
 * deletion stored. Screen helpers come from ContentScreens, while topics and openTopic are shared
 * with WriteJobsTest.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.TrainingCenter.TrainCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.ixtero.c_cyk.ContentScreens.all;
import static com.ixtero.c_cyk.ContentScreens.dialog;
import static com.ixtero.c_cyk.ContentScreens.loaded;
import static com.ixtero.c_cyk.ContentScreens.open;
import static com.ixtero.c_cyk.ContentScreens.seen;
import static com.ixtero.c_cyk.ContentScreens.settle;
import static com.ixtero.c_cyk.ContentScreens.tap;
import static com.ixtero.c_cyk.WriteJobsTest.openTopic;
import static com.ixtero.c_cyk.WriteJobsTest.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    private static final String ME = "13800138000";
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void theThirdTabPagesThroughTheTopicsShowsTheEventsByStateAndTheTrainingPages() throws Exception {
        MainActivity main = Host.main(ME);
        main.findViewById(R.id.main_button_2).performClick();
        settle(main);
        ListView cards = (ListView) topics(main).getView().findViewById(R.id.lv_activity_list_search_layout);
        // The wrapped adapter's count leaves out the ListView's header rows, so 5 is the number of
        // topic cards on the first page. After 查看更多 the same list must hold 7.
        assertEquals(5, ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter().getCount());
        tap(main, topics(main).getView(), "查看更多");
        assertEquals(7, ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter().getCount());

        tap(main, "福利区");
        List<String> shown = seen(main.getWindow().getDecorView());
        // All three state labels must be on screen together. Tapping 进行中 must then open a
        // WebDetailActivity whose page shows the entry 豆豆已经报名啦.
        assertTrue(shown.containsAll(Arrays.asList("进行中", "未开始", "已结束")));
        tap(main, "进行中");
        Activity event = Host.next();
        loaded(event);
        assertTrue(event instanceof WebDetailActivity);
        assertTrue(seen(event.getWindow().getDecorView()).contains("豆豆已经报名啦"));

        // Each label switches the page. The check passes when any TrainCenterFragment has a view
        // that isShown, which needs that view and every one of its ancestors to be visible.
        for (String page : new String[]{"直播", "视频"}) {
            tap(main, page);
            boolean shownPage = false;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                shownPage |= fragment instanceof TrainCenterFragment && fragment.getView() != null && fragment.getView().isShown();
            }
            assertTrue(page, shownPage);
        }
    }

    @Test
    public void aTopicsPageShowsItsPostsWithoutTheirRepliesAndAPostOpensItsPage() throws Exception {
        MainActivity main = Host.main(ME);
        main.findViewById(R.id.main_button_2).performClick();
        settle(main);
        Activity topic = openTopic(main, 0);
        List<String> shown = seen(topic.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("话题", "我家猫咪最近不爱吃饭怎么办？", "豆豆挑食，换了三种狗粮")));
        // The reply 试试少量多餐 must not appear on the topic's list, while both posts do; that is what
        // shows replies are left out.
        assertFalse(shown.contains("试试少量多餐"));

        Activity post = open(topic, "豆豆挑食，换了三种狗粮");
        assertTrue(post instanceof WebDetailActivity);
        android.webkit.WebView page = all(post.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "/DetailsAPP/"));
    }

    @Test
    public void myTopicsFromTheUserCentreListTheUsersOwnPostsAndDeleteOneInEditMode() throws Exception {
        MainActivity main = Host.main(ME);
        main.findViewById(R.id.main_button_3).performClick();
        settle(main);
        Activity mine = open(main, "我的萌宠圈");
        List<String> shown = seen(mine.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("豆豆挑食，换了三种狗粮", "豆豆学会了握手")));
        // My posts must show both of the user's own posts and neither the topic question nor the
        // reply.
        assertFalse(shown.contains("我家猫咪最近不爱吃饭怎么办？"));
        assertFalse(shown.contains("试试少量多餐"));

        tap(mine, "编辑");
        // In edit mode, the delete icon of the second grid child is tapped and the dialog is
        // confirmed with 删除. The checks below need that child to be 豆豆学会了握手.
        ContentScreens.find(mine.getWindow().getDecorView(), android.widget.GridView.class).getChildAt(1)
                .findViewById(R.id.img_item_delete).performClick();
        tap(mine, dialog(), "删除");
        shown = seen(mine.getWindow().getDecorView());
        assertTrue(shown.contains("豆豆挑食，换了三种狗粮"));
        assertFalse(shown.contains("豆豆学会了握手"));
        // rows returns copies of the backend's stored records as they are after the deletion, and
        // no record may still carry c_id "4".
        for (java.util.Map<String, Object> post : backend.rows("topicposts")) {
            assertFalse("4".equals(post.get("c_id")));
        }
    }
}
