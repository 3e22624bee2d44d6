/*
 * Drives the login screen against the portal that OnPortal starts afresh for each test. tryLogin
 * only fills the two fields, and each test then clicks log_in and checks what follows. A good
 * login must start splashscreen with the portal's user_detail and store the code and plant in the
 * session. Bad input and no network must only toast, and portal errors must show in an alert. An
 * outdated version must lead to new_version, and in every failing case no screen is started and no
 * session is written.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OnPortal {

    /**
     * Returns the screen with both fields filled but not submitted, so a test can change the
     * screen before clicking, as the version test does.
     */
    MainActivity tryLogin(String user, String pass) {
        MainActivity screen = open(MainActivity.class);
        type(screen, R.id.username, user);
        type(screen, R.id.password, pass);
        return screen;
    }

    @Test
    public void loginSavesTheSessionAndOpensHome() throws Exception {
        tryLogin("1001", "asha123").findViewById(R.id.log_in).performClick();
        Intent home = nextStarted();
        assertEquals(splashscreen.class.getName(), home.getComponent().getClassName());
        // The portal builds this from the name, title and gender seeded for 1001, followed by the
        // fixed GPIL.
        assertEquals("Asha Rao/ Officer/ F/ GPIL", home.getStringExtra("user_detail"));
        // The session keeps the employee code under name, not the person's name.
        assertEquals("1001", new SessionManagement(app).getUserDetails().get("name"));
        assertEquals("GPIL", new SessionManagement(app).getUserDetails().get("plant"));
    }

    @Test
    public void badCodeOrPasswordOrNoNetworkOnlyToasts() throws Exception {
        assertEquals("Please Enter correct Employee Code", toastAfter(tryLogin("", "asha123").findViewById(R.id.log_in)));
        assertEquals("Please Enter correct Employee Code", toastAfter(tryLogin("100100", "asha123").findViewById(R.id.log_in)));
        assertEquals("Please Enter correct password", toastAfter(tryLogin("1001", "as").findViewById(R.id.log_in)));
        // From here on the app sees no active network, so even valid credentials get only the
        // no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No network connection", toastAfter(tryLogin("1001", "asha123").findViewById(R.id.log_in)));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(new SessionManagement(app).getUserDetails().get("name"));
    }

    @Test
    public void wrongPasswordShowsThePortalsMessage() throws Exception {
        tryLogin("1001", "wrong").findViewById(R.id.log_in).performClick();
        // The alert appears only once the portal's answer comes back, so the main looper is run
        // until it does.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important Note -", text(alert.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Wrong employee code or password.", text(alert.getWindow().getDecorView(), R.id.asd));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAnswerFromThePortalIsShownInTheAlert() throws Exception {
        // The server is stopped before the click, so the request gets no answer.
        portal.stop();
        tryLogin("1001", "asha123").findViewById(R.id.log_in).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Couldn't get json from server.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.asd));
    }

    @Test
    public void anOutdatedVersionOpensNewVersion() throws Exception {
        MainActivity screen = tryLogin("1001", "asha123");
        // The portal expects V12. Any other version makes it answer success 2, which must send the
        // user to new_version without saving a session.
        screen.version = "V11";
        screen.findViewById(R.id.log_in).performClick();
        assertEquals(new_version.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(new SessionManagement(app).getUserDetails().get("name"));
    }
}
