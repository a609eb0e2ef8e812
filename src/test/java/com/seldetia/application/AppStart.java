package com.seldetia.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.seldetia.application.function.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in Robolectric, the host, against the backend stand-in and its data
 * file: App, SplashActivity, the login screen filled in and sent, MainActivity with its tasks and tiles.
 * Prints what each screen shows and saves a screenshot of each under target/screens/.
 * Run it with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

    /**
     * Runs in a Robolectric sandbox with native graphics, so draw produces real pixels for the
     * screenshots.
     */
    @Test
    public void start() throws IOException {
        // show builds the splash screen with a plain intent, and the test tears it down
        // afterwards.
        SplashActivity splash = show(SplashActivity.class);
        screen("1-splash", splash);

        // peek leaves the intent on the queue, so next can take it and check its class.
        waitFor("the splash to open the next screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The login fields, including the server address, are filled in directly before the
        // screenshot and the tap.
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((EditText) login.findViewById(R.id.et_dynamic_password)).setText("123456");
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(backend.url());
        screen("2-login", login);

        // The click is sent without tap's 0.8 s wait, since no tap came before it in this test.
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the login to open the main screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        // Waits until the main screen has requested the path ending in ListTask.
        waitFor("the tasks", () -> backend.lastRequest("ListTask") != null);
        // The condition holds at once, so this only runs the main looper for one 20 ms step,
        // letting the answer be drawn.
        waitFor("a moment", () -> true);
        screen("3-main-tasks", main);

        main.findViewById(R.id.rbMyModule).performClick();
        // As above, one looper step for the module tiles to appear.
        waitFor("the tiles", () -> true);
        screen("4-main-modules", main);
    }

    /**
     * Prints the screen's visible texts in view order, then writes its picture to
     * target/screens/name.png.
     */
    private static void screen(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(textOf(root));
        File dir = new File("target/screens");
        // The result is ignored; a directory that already exists is fine.
        dir.mkdirs();
        // createBitmap rejects zero sizes, so a decor view that has not been laid out gives a 1x1
        // image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
