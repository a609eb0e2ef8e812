/*
 * Drives SplashActivity through its exits. With a stored token it opens MainActivity and finishes,
 * and without one it opens LoginActivity. When it is brought to the front again, or left with
 * back, it starts nothing. The tests wait on the application's queue of started intents, and next
 * takes the intent from that queue and checks its class.
 */
package com.seldetia.application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.common.Preferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends JobTestBase {

    @Before
    public void freshInstall() {
        // Robolectric keeps the app's statics from one test to the next
        Preferences.clear();
        Preferences.clearToken();
        Preferences.setUserName("");
    }

    private static void waitForNextScreen() {
        waitFor("the splash to open the next screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void aStoredTokenOpensTheMainScreen() {
        // loggedIn stores a token, the user and the user's grants, so the splash takes the token
        // branch.
        loggedIn("admin");
        SplashActivity splash = show(SplashActivity.class);
        waitForNextScreen();
        next(MainActivity.class);
        waitFor("the splash to close", splash::isFinishing);
    }

    @Test
    public void withoutATokenTheLoginOpens_andABroughtToFrontSplashOpensNothing() {
        show(SplashActivity.class);
        waitForNextScreen();
        next(LoginActivity.class);

        // A second splash carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT, shown after the login was
        // already started.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = show(SplashActivity.class, front);
        // Three seconds of looper time let any delayed start come due before the test checks that
        // none was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // This splash is built directly rather than with build, so the test itself pauses, stops
        // and destroys it right after back, before the three seconds run.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
