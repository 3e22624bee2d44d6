/*
 * Base for the tests: before each test it starts a new LeavePortal with freshly seeded data and
 * stops it afterwards, so data changed by one test never reaches the next. The helpers build
 * activities through Robolectric's setup and click views. They then wait for the started intent,
 * toast or other condition a test needs by running the main looper in small steps. open, follow
 * and dashboard differ only in how the starting intent is made.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import leaveportal.LeavePortal;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a freshly seeded leave-portal stand-in; helpers to drive the screens. */
public abstract class OnPortal {

    LeavePortal portal;
    Application app;

    @Before
    public void startPortal() throws Exception {
        portal = new LeavePortal().start(new File("stubs/leave-portal.p12"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    void login(String user) {
        // Writes the session directly, skipping both the login screen and the portal.
        new SessionManagement(app).createLoginSession(user, "GPIL", "N");
    }

    // The dashboard as home opens it for this user.
    SD017_dash dashboard(String user) throws Exception {
        login(user);
        open(splashscreen.class).findViewById(R.id.enter_dash).performClick();
        // Unlike follow, this does not check the started screen's class.
        return Robolectric.buildActivity(SD017_dash.class, nextStarted()).setup().get();
    }

    // Opens the screen that the click starts.
    <T extends Activity> T follow(View clicked, Class<T> screen) throws Exception {
        clicked.performClick();
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // Starts the screen as its caller does: an intent with string extras given as name, value pairs.
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in pairs: an odd count, such as open(X, "a", "1", "b"), reaches
        // extras[3] and throws.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    // Runs the main looper until done holds, 20 s at the most.
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // The check comes before each step, so a condition that is already true returns at
            // once, and a slow one fails with timed out after 20 s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances Robolectric's clock and runs main-thread work that is due; the real
            // sleep gives other threads, such as the portal's server, time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    Intent nextStarted() throws Exception {
        // A one-element array lets the lambda hand back the intent. getNextStartedActivity removes
        // it, so each call returns the next started screen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static String toastAfter(View clicked) throws Exception {
        // Clearing first keeps a toast from an earlier click from being taken for this click's
        // toast.
        ShadowToast.reset();
        clicked.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int view) {
        return text(screen.getWindow().getDecorView(), view);
    }

    static String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
    }
}
