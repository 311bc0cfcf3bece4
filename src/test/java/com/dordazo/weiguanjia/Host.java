/*
 * Drives the app under Robolectric for the tests. It starts the backend, pumps the main looper
 * until a condition holds, and follows screen changes by reading the intent an activity started
 * and building the target activity from it. Every wait goes through waitFor, which idles the main
 * looper before each check so that callbacks posted to the main thread can run. login chains type,
 * click and next, then waits for the main tab's first load, so a test starts from a settled main
 * screen.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dordazo.weiguanjia.activity.LoginActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.Backend;

/** What the device does for the tests: brings up the stand-in, idles the main thread, starts screens. */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in backend (once) with its seeded data. */
    public static void backend() {
        // Whatever Backend.start throws is rethrown unchecked, so callers such as @Before methods
        // need no throws clause.
        try {
            Backend.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main thread until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time from the call. A condition that is already true returns
        // after one idle without sleeping.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idling runs everything queued on the main looper before the condition is read.
            // Without it, results posted back from background threads would never reach the main
            // thread while the test thread spins.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that turns true on the
            // last idle still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The sleep gives background threads time to make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the background tasks already queued (AsyncTask's serial executor) have run. */
    public static void waitForQueuedTasks() {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
        // only after every task queued before it has finished. The main looper is not idled here,
        // so results those tasks post to the main thread still need waitFor.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the toast with this text. */
    public static void waitForToast(String text) {
        // Only the most recent toast is compared, so a matching toast that was followed by another
        // one does not satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStart(Activity from) {
        // peek leaves the intent queued and the next line consumes it, so a later waitForStart on
        // the same activity waits for a further start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds the screen the activity started, as the device would, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = waitForStart(from);
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new screen the extras the app put in, and
        // setup runs the create, start and resume steps of a launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        // Focus is also set on the shadow, so code that asks the activity for its focused view
        // gets this field.
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A wrong id fails here as an assertion. performClick then runs the click listener
        // synchronously on the test thread.
        assertNotNull(view);
        view.performClick();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static MainTabActivity login(String name, String password) {
        backend();
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, password);
    }

    /** Logs in through this login screen and returns the main screen it opens. */
    public static MainTabActivity login(LoginActivity login, String name, String password) {
        type(login, R.id.login_et_name, name);
        type(login, R.id.login_et_password, password);
        click(login, R.id.login_btn_login);
        // A refused login never starts the main screen, so it ends here as the thirty-second
        // timeout.
        MainTabActivity main = next(login, MainTabActivity.class);
        // the 首页 tab's first load has been answered (its version check is queued behind it)
        waitFor(() -> main.findViewById(R.id.hb_iv_fresh).getVisibility() == View.VISIBLE);
        return main;
    }
}
