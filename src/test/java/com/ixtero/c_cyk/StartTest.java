/*
 * Runs a first and a second launch from LoadingActivity under Robolectric, with the backend
 * started once for the class. The first launch must reach GuideActivity, and its start button must
 * lead to MainActivity. Each of the four bottom buttons must then show its tab fragment. A second
 * launch must go to MainActivity and not to the guide.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixtero.c_cyk.Activity.GuideActivity;
import com.ixtero.c_cyk.Activity.LoadingActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.fragment.DoctorAndHospitalFragement;
import com.ixtero.c_cyk.fragment.EventFragement;
import com.ixtero.c_cyk.fragment.NewHomePageFragement;
import com.ixtero.c_cyk.fragment.UserCenterFragement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheFourTabsAndALaterOneStraightToTheMainScreen() throws Exception {
        Host.launch(LoadingActivity.class, null);
        Activity guide = Host.next();
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.guide_start).performClick();
        Host.allow(guide);
        Activity main = Host.next();
        assertTrue(main instanceof MainActivity);
        int[] buttons = {R.id.main_button_0, R.id.main_button_1, R.id.main_button_2, R.id.main_button_3};
        Class<?>[] tabs = {NewHomePageFragement.class, DoctorAndHospitalFragement.class, EventFragement.class, UserCenterFragement.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Host.allow(main);
            Host.idleUntil(() -> true);
            // Tabs are looked up by "main_tab_" plus the button's index, so button i must bring up
            // a visible fragment of class tabs[i] under that tag. For example, main_button_2 must
            // show an EventFragement tagged "main_tab_2".
            Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            assertTrue(tabs[i].isInstance(shown) && shown.isVisible());
        }

        // The relaunch stays in the same test, so it sees whatever the first run left. The check
        // waits until a started Intent is recorded, then expects MainActivity.
        Host.launch(LoadingActivity.class, null);
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        assertTrue(Host.next() instanceof MainActivity);
    }
}
