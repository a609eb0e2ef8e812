/*
 * Tests the push receiver and how MainActivity uses it. Opening a notification starts MainActivity
 * with CLEAR_TOP and NEW_TASK; delivering that intent to the running screen switches it from the
 * module tab back to the task tab and requests the task page again. Registration stores the id and
 * ignores a later null. The alias set after login is retried 30 s after a busy answer, stored once
 * accepted, and not set again on the next start. Any schedulers a test replaces are reset after
 * it.
 */
package com.seldetia.application.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;

import com.seldetia.application.MainActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.util.common.Preferences;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The push receiver: a tapped notification brings MainActivity back on its task tab; the registration
 * id and the alias that MainActivity sets are kept in the preferences.
 */
public class CustomPushReceiverTest extends JobTestBase {

    @After
    public void resetSchedulers() {
        // The second test swaps the computation and io schedulers, and this reset keeps later
        // tests on the real ones.
        RxJavaPlugins.reset();
    }

    @Test
    public void aTappedNotificationOpensTheTaskTab() {
        loggedIn("admin");
        ActivityController<MainActivity> controller = build(MainActivity.class, new Intent());
        MainActivity main = controller.get();
        // One request for the task page (30 rows) marks the first load.
        waitFor("the tasks", () -> pageRequests() == 1);
        // Switching to the module tab first makes the later return to the task tab observable.
        main.findViewById(R.id.rbMyModule).performClick();

        new CustomPushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // CLEAR_TOP brings the running MainActivity to the front with the new intent
        controller.newIntent(intent);

        assertTrue(((RadioButton) main.findViewById(R.id.rbMyTask)).isChecked());
        assertEquals("我的待办", ((AppCompatTextView) main.findViewById(R.id.tvToolbarTitleMain)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivMessage).getVisibility());
        // The task page is requested a second time after the intent arrives.
        waitFor("the tasks again", () -> pageRequests() == 2);
    }

    @Test
    public void theRegistrationIdAndTheAliasAreKept() {
        CustomPushReceiver receiver = new CustomPushReceiver();
        receiver.onRegister(RuntimeEnvironment.getApplication(), "1a0018970a8f");
        // A null id leaves the stored one in place.
        receiver.onRegister(RuntimeEnvironment.getApplication(), null);
        assertEquals("1a0018970a8f", Preferences.getStringValue("J_PUSH_REGISTER_ID"));

        // the 30 s of the retry pass on a test clock; background work runs at once
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        // The user name appears once the current user has loaded; the test answers the alias
        // request only after that point.
        waitFor("the user's name", () -> "系统管理员".contentEquals(
                ((AppCompatTextView) main.findViewById(R.id.tvUsername)).getText()));
        // the push server is busy (6014): the alias is asked for again 30 s later
        assertTrue(JPushInterface.answerAlias(6014));
        waitFor("the answer", () -> true);
        // At 29 s no alias request is waiting, so answering returns false.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertFalse(JPushInterface.answerAlias(0));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // At 30 s the retry is waiting and is answered with success (0).
        assertTrue(JPushInterface.answerAlias(0));
        // The accepted alias is then stored.
        waitFor("the alias", () -> "admin".equals(Preferences.getStringValue("J_PUSH_ALIAS")));

        // the next start does not set it again
        destroyScreens();
        show(MainActivity.class);
        waitFor("the current user", () -> backend.requests().stream()
                .filter(r -> r.path.equals("api/Infomation/CurrentUser")).count() == 2);
        waitFor("a moment", () -> true);
        // No alias request is waiting after the restart.
        assertFalse(JPushInterface.answerAlias(0));
    }

    private long pageRequests() {
        // Only task-list requests asking for 30 rows are counted, so task queries with another
        // rows value are left out.
        return backend.requests().stream()
                .filter(r -> r.path.equals("api/v1/CommAPI/ListTask") && "30".equals(r.param("rows"))).count();
    }
}
