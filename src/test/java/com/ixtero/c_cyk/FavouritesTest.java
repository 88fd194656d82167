/*
 * Walks the favourites screen of the profile tab. It opens a collected post, switches between
 * kinds, uncollects an article, and checks that the article is gone both from the list and from
 * the backend's collections table. The helpers come from ContentScreens. The same favourites
 * activity is reused throughout, and each screen opened from it is finished before the next tab is
 * used.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.widget.ImageView;

import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

import static com.ixtero.c_cyk.ContentScreens.open;
import static com.ixtero.c_cyk.ContentScreens.returnTo;
import static com.ixtero.c_cyk.ContentScreens.seen;
import static com.ixtero.c_cyk.ContentScreens.settle;
import static com.ixtero.c_cyk.ContentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private static final String ME = "13800138000";
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void favouritesShowWhatTheUserCollectedByKindOpenItAndLoseWhatIsUncollected() throws Exception {
        MainActivity main = Host.main(ME);
        main.findViewById(R.id.main_button_3).performClick();
        settle(main);
        Activity favourites = open(main, "我的收藏");
        Activity post = open(favourites, "术后护理经验");
        assertTrue(post instanceof WebDetailActivity);
        // The collected post opens with its comment count and its one comment.
        assertTrue(seen(post.getWindow().getDecorView()).containsAll(Arrays.asList("评论 1", "伤口多久能好？")));
        post.finish();

        tap(favourites, "萌宠圈");
        assertTrue(seen(favourites.getWindow().getDecorView()).contains("咪咪的新窝"));
        // The tab label ends with a space, and the tap matches it as written.
        tap(favourites, "文章 ");
        Activity tip = open(favourites, "夏天如何给狗狗防暑");
        ImageView collect = (ImageView) tip.findViewById(R.id.collection);
        // shouchang_2 marks the article as collected, and after the click the icon changes to
        // shouchang_1.
        assertEquals(R.mipmap.detail_bottom_btn_shouchang_2, shadowOf(collect.getDrawable()).getCreatedFromResId());
        Host.ready();
        collect.performClick();
        settle(tip);
        assertEquals(R.mipmap.detail_bottom_btn_shouchang_1, shadowOf(collect.getDrawable()).getCreatedFromResId());
        tip.finish();

        returnTo(favourites);
        // Back on favourites, the uncollected article is gone and two collections rows remain.
        assertFalse(seen(favourites.getWindow().getDecorView()).contains("夏天如何给狗狗防暑"));
        assertEquals(2, backend.rows("collections").size());
    }
}
