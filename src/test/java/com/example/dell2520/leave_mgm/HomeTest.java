/*
 * Robolectric tests of the splashscreen home: its leave tile fetches the dashboard data and passes
 * it as extras, and the other tiles open attendance, canteen and gatepass with the user and plant.
 * An unknown user or a stopped portal gets an alert instead of the dashboard, and logout works
 * only online. assertOpensLoginAsANewTask is shared with DashboardTest for every path that should
 * end on the login screen.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends OnPortal {

    /**
     * The intent's flags are masked so other flags don't fail the check; both NEW_TASK and
     * CLEAR_TASK must be set, as in SessionManagement.openLogin.
     */
    static void assertOpensLoginAsANewTask(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void leaveTileFetchesTheDashboard() throws Exception {
        login("1001");
        open(splashscreen.class).findViewById(R.id.enter_dash).performClick();
        Intent dash = nextStarted();
        assertEquals(SD017_dash.class.getName(), dash.getComponent().getClassName());
        assertEquals("1001", dash.getStringExtra("user_name"));
        assertEquals("Asha Rao/ Officer/ F/ GPIL", dash.getStringExtra("user_detail"));
        // Counts are compared as strings, so a two-digit form such as "03" must arrive unchanged.
        assertEquals("03", dash.getStringExtra("pen_cl"));
        assertEquals("05", dash.getStringExtra("pen_sl"));
        assertEquals("12", dash.getStringExtra("pen_el"));
        assertEquals("02", dash.getStringExtra("pen_fl"));
        assertEquals("10", dash.getStringExtra("pen_elencash"));
        assertEquals("00", dash.getStringExtra("request"));
        assertEquals("GPIL", dash.getStringExtra("plant"));
    }

    @Test
    public void otherTilesOpenTheirScreens() throws Exception {
        login("1001");
        splashscreen home = open(splashscreen.class);
        int[] tiles = {R.id.enter_dash1, R.id.enter_dash2, R.id.enter_dash3};
        Class<?>[] screens = {viewattendance_main.class, cbooking_main.class, gatepass_main.class};
        for (int k = 0; k < tiles.length; k++) {
            home.findViewById(tiles[k]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            assertEquals("1001", next.getStringExtra("user_name"));
            assertEquals("GPIL", next.getStringExtra("plant"));
        }
    }

    @Test
    public void anUnknownUserGetsTheAlertAndHomeCloses() throws Exception {
        login("9999");
        splashscreen home = open(splashscreen.class);
        home.findViewById(R.id.enter_dash).performClick();
        // The alert comes only after the background fetch, so the test polls instead of asserting
        // at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important Note -", text(alert.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // Pressing the negative button must close home without starting any screen.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(home::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAnswerFromThePortalGetsTheAlert() throws Exception {
        login("1001");
        // With the portal stopped the fetch fails, and the same alert must appear with no
        // dashboard started.
        portal.stop();
        open(splashscreen.class).findViewById(R.id.enter_dash).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutALoginHomeSendsToLogin() throws Exception {
        // No login was stored, so opening home alone must redirect.
        open(splashscreen.class);
        assertOpensLoginAsANewTask(nextStarted());
    }

    @Test
    public void logoutClearsTheSessionUnlessOffline() throws Exception {
        login("1001");
        splashscreen home = open(splashscreen.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network stands for offline; logout must then only toast and keep the
        // stored name.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("No network connection", toastAfter(home.findViewById(R.id.logout)));
        assertEquals("1001", new SessionManagement(app).getUserDetails().get("name"));

        // Restores the saved network info so that the second click goes through.
        shadowOf(cm).setActiveNetworkInfo(online);
        home.findViewById(R.id.logout).performClick();
        assertOpensLoginAsANewTask(nextStarted());
        assertNull(new SessionManagement(app).getUserDetails().get("name"));
        // Reopening home after logout must redirect again, which shows the login flag was cleared
        // and not just the name.
        open(splashscreen.class);
        assertOpensLoginAsANewTask(nextStarted());
    }
}
