/*
 * Opens detail screens from the main feed, such as a topic post, a health tip and a news item, and
 * checks replies, likes, collecting, deleting, sharing and the picture viewer against both the
 * screen and the backend's tables. The ContentScreens helpers do the tapping, scrolling of lists
 * and waiting for requests, so each step of a test sees a screen already settled. Several tests
 * open the same detail twice from the main screen to show that a change survives reopening. Counts
 * asserted on tables assume the backend's seed rows.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.ShareActivity;
import com.ixtero.c_cyk.views.TopicView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static com.ixtero.c_cyk.ContentScreens.dialog;
import static com.ixtero.c_cyk.ContentScreens.open;
import static com.ixtero.c_cyk.ContentScreens.popup;
import static com.ixtero.c_cyk.ContentScreens.row;
import static com.ixtero.c_cyk.ContentScreens.settle;
import static com.ixtero.c_cyk.ContentScreens.seen;
import static com.ixtero.c_cyk.ContentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {
    /**
     * The phone number every test signs in with.
     */
    private static final String ME = "13800138000";
    /**
     * Set once for the whole class, so every test reads the same backend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void aTopicPostFromTheFeedShowsItsRepliesWithTheirRepliesAndPagesOnToTheRest() throws Exception {
        // Opens the first TopicView in the feed by clicking its child with id mainlayout.
        Activity detail = open(Host.main(ME), TopicView.class, R.id.mainlayout);
        List<String> shown = seen(detail.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("试试少量多餐", "谢谢建议", "点赞数 1", "回复十")));
        // The earliest reply sits beyond the first page and only appears after the "load more"
        // tap.
        assertFalse(shown.contains("最早的回复"));

        tap(detail, "查看更多");
        assertTrue(seen(detail.getWindow().getDecorView()).contains("最早的回复"));
    }

    @Test
    public void likingAReplyRaisesItsCountWhichStaysOnReopeningAndUnlikingLowersIt() throws Exception {
        MainActivity main = Host.main(ME);
        Activity detail = open(main, TopicView.class, R.id.mainlayout);
        // Each reply row's button1 opens a popup holding the like and cancel actions.
        row(detail, "换了罐头好一些了").findViewById(R.id.button1).performClick();
        settle(detail);
        tap(detail, popup(), "赞");
        assertEquals("点赞数 1", likes(detail, "换了罐头好一些了"));
        // Liking adds one row to the likes table, giving 2 here.
        assertEquals(2, backend.rows("likes").size());

        // Finishing and reopening reloads the post, so the count shown comes from the backend.
        detail.finish();
        detail = open(main, TopicView.class, R.id.mainlayout);
        assertEquals("点赞数 1", likes(detail, "换了罐头好一些了"));
        row(detail, "换了罐头好一些了").findViewById(R.id.button1).performClick();
        settle(detail);
        tap(detail, popup(), "取消");
        assertEquals("点赞数 0", likes(detail, "换了罐头好一些了"));
        // Unliking removes the added row, taking the table back to 1.
        assertEquals(1, backend.rows("likes").size());
    }

    /**
     * Reads the like count shown in the row of the reply with that text.
     */
    private static String likes(Activity detail, String reply) {
        return ((TextView) row(detail, reply).findViewById(R.id.dianzanshu)).getText().toString();
    }

    @Test
    public void theTopBarCollectsThePostWhichShowsAgainOnReopeningUncollectsItAndSharesIt() throws Exception {
        MainActivity main = Host.main(ME);
        Activity detail = open(main, TopicView.class, R.id.mainlayout);
        assertEquals(R.mipmap.shoucangweixuanzhong, collectIcon(detail));
        // The new collection row lands at index before, the old size, and is checked there.
        int before = backend.rows("collections").size();
        detail.findViewById(R.id.right_img_01).performClick();
        settle(detail);
        assertEquals(R.mipmap.shoucangxuanzhong, collectIcon(detail));
        assertEquals("1", backend.rows("collections").get(before).get("collecno"));

        detail.finish();
        detail = open(main, TopicView.class, R.id.mainlayout);
        assertEquals(R.mipmap.shoucangxuanzhong, collectIcon(detail));
        detail.findViewById(R.id.right_img_01).performClick();
        settle(detail);
        assertEquals(R.mipmap.shoucangweixuanzhong, collectIcon(detail));
        // Uncollecting removes the row again, so the size returns to before.
        assertEquals(before, backend.rows("collections").size());

        detail.findViewById(R.id.img_rightview_include_header).performClick();
        Activity share = Host.next();
        assertTrue(share instanceof ShareActivity);
        assertEquals("我家猫咪最近不爱吃饭怎么办？", share.getIntent().getStringExtra("title"));
        // The share screen gets the post's title and a URL on the backend's address, and finishes
        // once a target is chosen.
        assertTrue(share.getIntent().getStringExtra("url").startsWith(backend.url()));
        share.findViewById(R.id.share1).performClick();
        assertTrue(share.isFinishing());
    }

    /**
     * Names the collect button's state by the resource id its drawable was made from: one id for
     * collected, another for not.
     */
    private static int collectIcon(Activity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.right_img_01)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aHealthTipsUsefulCountTogglesAndOnlyTheUsersOwnRepliesCanBeDeleted() throws Exception {
        Activity first = open(Host.main(ME), "夏天如何给狗狗防暑");
        assertEquals("0", ((TextView) first.findViewById(R.id.youyongshu)).getText().toString());
        // Tapping the tip's layout toggles its useful mark: 0 becomes 1 and a row with type "36"
        // is stored at index 1 of likes.
        first.findViewById(R.id.layout).performClick();
        settle(first);
        assertEquals("1", ((TextView) first.findViewById(R.id.youyongshu)).getText().toString());
        assertEquals("36", backend.rows("likes").get(1).get("sycomtype"));
        // opened again from the feed, the tip shows the count the likes make
        Activity detail = open(Host.main(ME), "夏天如何给狗狗防暑");
        TextView useful = (TextView) detail.findViewById(R.id.youyongshu);
        assertEquals("1", useful.getText().toString());
        detail.findViewById(R.id.layout).performClick();
        settle(detail);
        assertEquals("0", useful.getText().toString());

        List<String> shown = seen(detail.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("我家都是早晚遛", "同意")));
        // Exactly one delete button shows, on the user's own reply; confirming in the dialog
        // leaves one row in tipreplies.
        assertEquals(1, Collections.frequency(shown, "删除"));
        tap(detail, "删除");
        tap(detail, dialog(), "删除");
        assertEquals(1, backend.rows("tipreplies").size());
        assertFalse(seen(detail.getWindow().getDecorView()).contains("同意"));
    }

    @Test
    public void aNewsQuestionsThumbsUpCountGoesUpAndBackDown() throws Exception {
        Activity detail = open(Host.main(ME), "春季宠物驱虫注意事项");
        assertTrue(seen(detail.getWindow().getDecorView()).containsAll(Arrays.asList("驱虫药多久用一次？", "一般三个月一次", "点赞数 0")));
        row(detail, "驱虫药多久用一次？").findViewById(R.id.button1).performClick();
        tap(detail, popup(), "赞");
        assertEquals("点赞数 1", likes(detail, "驱虫药多久用一次？"));
        row(detail, "驱虫药多久用一次？").findViewById(R.id.button1).performClick();
        tap(detail, popup(), "取消");
        assertEquals("点赞数 0", likes(detail, "驱虫药多久用一次？"));
        // After like then cancel, no thumb row refers to reply 1, so cancelling deletes the stored
        // thumb.
        assertTrue(backend.rows("thumbs").stream().noneMatch(thumb -> "1".equals(thumb.get("replyid"))));
    }

    @Test
    public void aRepliesPicturesOpenInTheViewerAtTheTappedOneAndSwipeOnWithTheIndexShown() throws Exception {
        Activity detail = open(Host.main(ME), TopicView.class, R.id.mainlayout);
        // Tapping the second picture opens the viewer at page index 1, shown as "2/2"; moving to
        // page 0 shows "1/2".
        row(detail, "试试少量多餐").findViewById(R.id.item_fragement02_img2).performClick();
        Activity viewer = Host.next();
        assertTrue(viewer instanceof ImagePagerActivity);
        TextView index = (TextView) viewer.findViewById(R.id.indicator);
        assertEquals("2/2", index.getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        // The viewer receives both picture URLs in their order, so swiping moves between them.
        assertEquals(Arrays.asList(backend.url() + "/upload/seed/pet1.png", backend.url() + "/upload/seed/pet2.png"),
                viewer.getIntent().getSerializableExtra("image_urls"));
    }
}
