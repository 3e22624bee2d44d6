/*
 * Checks the services reached from home and from the dashboard against the portal's seeded data.
 * That data gives employee 1001 ten encashable EL days, three punches and one gatepass, gives
 * employee 1002 the password ravi123, and holds a three-item menu. Each test writes the session,
 * opens the service screen the way the app does, drives it, and then checks both the screen and
 * what the portal kept, often by opening the screen again. The last two tests need no portal: one
 * looks for the new_version text, the other for the manifest's boot receiver.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends OnPortal {

    // Waits for the screen's list to show that many rows.
    static RecyclerView rows(android.app.Activity screen, int count) throws Exception {
        // Counts the views the list has laid out, not its adapter's items, so count must fit on
        // screen. Rows arrive only after the portal answers, hence the wait.
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.list);
        waitFor(() -> rv.getChildCount() == count);
        return rv;
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        change_password form = follow(dashboard("1002").findViewById(R.id.changepass), change_password.class);
        type(form, R.id.old_pass, "ravi123");
        // The portal never sends this message or the next one, so the app itself rejects the short
        // password and the mismatch.
        type(form, R.id.new_pass, "ra");
        type(form, R.id.confirm_pass, "ra");
        assertEquals("Please Enter correct password", toastAfter(form.findViewById(R.id.change)));
        type(form, R.id.new_pass, "new&pass");
        assertEquals("New password and confirmation differ", toastAfter(form.findViewById(R.id.change)));
        type(form, R.id.confirm_pass, "new&pass");
        type(form, R.id.old_pass, "wrong");
        // This message is the portal's: change_password.php rejects a wrong old password before
        // storing the new one.
        assertEquals("Old password is wrong.", toastAfter(form.findViewById(R.id.change)));
        type(form, R.id.old_pass, "ravi123");
        assertEquals("Password changed.", toastAfter(form.findViewById(R.id.change)));

        // A login with the new password reaching splashscreen proves that the portal stored it.
        MainActivity login = open(MainActivity.class);
        type(login, R.id.username, "1002");
        type(login, R.id.password, "new&pass");
        login.findViewById(R.id.log_in).performClick();
        assertEquals(splashscreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void encashmentLowersTheEncashableBalance() throws Exception {
        leaveencashment_main form = follow(dashboard("1001").findViewById(R.id.myButton10), leaveencashment_main.class);
        // 1001 is seeded with an ELENCASH balance of 10.
        assertEquals("Encashable EL: 10", text(form, R.id.balance));
        type(form, R.id.days, "11");
        // 11 exceeds the balance, so the portal refuses with its range message.
        assertEquals("You can encash 1 to 10 days.", toastAfter(form.findViewById(R.id.encash)));
        type(form, R.id.days, "4");
        assertEquals("4 day(s) encashed.", toastAfter(form.findViewById(R.id.encash)));
        // 10 minus 4 leaves 6, which the portal pads to two digits. A new dashboard fetches the
        // balance again.
        assertEquals("06", text(dashboard("1001"), R.id.badge_notification_15));
    }

    @Test
    public void attendanceListsThePunches() throws Exception {
        login("1001");
        RecyclerView rv = rows(follow(open(splashscreen.class).findViewById(R.id.enter_dash1), viewattendance_main.class), 3);
        // Punches are seeded from three days ago to yesterday, with the last digit of each time
        // taken from the day count. Row 2 is therefore yesterday, where d = 1, giving 08:51 and
        // 17:01.
        assertEquals("08:51", text(rv.getChildAt(2), R.id.punch_time));
        assertEquals("17:01", text(rv.getChildAt(2), R.id.punchtimeout));
    }

    @Test
    public void bookedItemShowsMinusAndStaysBooked() throws Exception {
        login("1001");
        splashscreen home = open(splashscreen.class);
        RecyclerView rv = rows(follow(home.findViewById(R.id.enter_dash2), cbooking_main.class), 3);
        // The menu keeps insertion order (Idli, Veg Thali, Tea), so row 1 is Veg Thali.
        assertEquals("Veg Thali", text(rv.getChildAt(1), R.id.name));
        assertEquals("Veg Thali booked.", toastAfter(rv.getChildAt(1).findViewById(R.id.rank_id)));
        waitFor(() -> "-".equals(text(rv.getChildAt(1), R.id.rank_id)));
        // Only the clicked row changes; Idli stays unbooked.
        assertEquals("+", text(rv.getChildAt(0), R.id.rank_id));

        // The portal marks booked items in the menu it sends, so a fresh screen still shows the
        // minus.
        RecyclerView again = rows(follow(home.findViewById(R.id.enter_dash2), cbooking_main.class), 3);
        assertEquals("-", text(again.getChildAt(1), R.id.rank_id));
    }

    @Test
    public void gatepassOpensItsStatusWithTheNewPass() throws Exception {
        login("1001");
        gatepass_main form = follow(open(splashscreen.class).findViewById(R.id.enter_dash3), gatepass_main.class);
        type(form, R.id.gatedate, "17-12-2026");
        type(form, R.id.gatetype, "Official");
        type(form, R.id.gatepurpose, "Vendor visit");
        form.findViewById(R.id.apply).performClick();
        Intent next = nextStarted();
        assertEquals(Gatepass_details.class.getName(), next.getComponent().getClassName());
        assertEquals("17-12-2026", next.getStringExtra("gatedate"));
        assertEquals("Official", next.getStringExtra("gatetype"));
        assertEquals("Vendor visit", next.getStringExtra("gatepurpose"));
        assertEquals("1001", next.getStringExtra("user_name"));

        // The seeded Bank work pass comes first, so the new pass is row 1, with the Pending status
        // the portal gives every new pass.
        RecyclerView rv = rows(Robolectric.buildActivity(Gatepass_details.class, next).setup().get(), 2);
        assertEquals("Vendor visit", text(rv.getChildAt(1), R.id.gatepurpose));
        assertEquals("Pending", text(rv.getChildAt(1), R.id.gatestatus));

        portal.stop();
        // The same intent is opened with the server stopped, and the screen must hide its progress
        // bar and toast the failure.
        Gatepass_details none = Robolectric.buildActivity(Gatepass_details.class, next).setup().get();
        waitFor(() -> none.findViewById(R.id.simpleProgressBar).getVisibility() == View.GONE);
        assertEquals("Couldn't get json from server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newVersionSaysTheAppIsOutOfDate() {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text containing the phrase, ignoring case, and exactly
        // one view must show it.
        open(new_version.class).getWindow().getDecorView().findViewsWithText(found, "out of date", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void bootReceiverIsRegistered() {
        boolean found = false;
        // The query resolves against the manifest and is limited to this app's package, so
        // receivers of other apps cannot satisfy the test.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0)) {
            found |= BootUpReceiver.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(found);
    }
}
