package in.co.norrotor.www.ralravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

/** Starts the backend stand-in with fresh seed data and runs the app's AsyncTasks in place. */
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the main looper has queued: the workers' onPostExecute. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the screen that shows the given text, as a user would. */
    protected static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in through the launcher screen and returns it. */
    protected static MainActivity logIn(String user, String password) {
        // The device has been up longer than the log-in button's 5 s guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.EditTextUserName)).setText(user);
        ((TextView) main.findViewById(R.id.EditTextPassword)).setText(password);
        click(main, "Log in");
        return main;
    }

    /** The screen that the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
