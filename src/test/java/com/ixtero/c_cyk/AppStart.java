package com.ixtero.c_cyk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixtero.c_cyk.Activity.LoadingActivity;
import com.ixtero.c_cyk.Activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in on loopback, the app pointed at it, LoadingActivity launched and
 * run until the main screen shows; prints what it shows and saves target/start/main.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @BeforeClass
    public static void backend() throws Exception {
        // before the app starts, so that it reads the setting
        System.out.println("backend stand-in: " + Host.backend().url());
    }

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch(LoadingActivity.class, null);
        while (!(screen instanceof MainActivity)) {
            // the guide asks to go on with its button; the loading screen goes on by itself
            View go = screen.findViewById(R.id.guide_start);
            if (go != null) {
                go.performClick();
                Host.allow(screen);
            }
            Host.idleUntil(() -> Host.started() != null);
            screen = Host.next();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        Activity main = screen;
        // the first tab's requests go out on worker threads: let them come back
        Host.answered();
        // the start-up advert covers the main screen for 5 s, then hides by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (String text : Host.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start/main.png");
        Host.screenshot(main, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
