/*
 * Robolectric tests of the leave flow end to end against the test portal: applying (success, an
 * empty field, a refusal), the approver's request list with its selection text, accept and reject,
 * a stopped portal, and the history and future listings. Each test checks the result on the screen
 * it used and also on a later view, such as another user's dashboard badge or history row.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends OnPortal {

    // Waits for the screen's list to hold rows, and lays them out.
    static ListView rows(android.app.Activity screen, int count) throws Exception {
        // Polls, because history and request set their adapter only when the background fetch
        // answers.
        ListView lv = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(count, lv.getAdapter().getCount());
        // Robolectric lays out no rows on its own; populateItems is needed before getChildAt
        // returns row views.
        shadowOf(lv).populateItems();
        return lv;
    }

    @Test
    public void appliedLeaveClosesTheFormAndShowsInHistory() throws Exception {
        SD017_dash dash = dashboard("1002");
        apply_leave form = follow(dash.findViewById(R.id.myButton6), apply_leave.class);
        type(form, R.id.from_date, "04-01-2027");
        type(form, R.id.to_date, "05-01-2027");
        // The & in the reason checks that encode keeps it from splitting the query, since the
        // history row later shows it intact.
        type(form, R.id.reason, "Home & town");
        assertEquals("LWP applied from 04-01-2027 to 05-01-2027.", toastAfter(form.findViewById(R.id.apply)));
        waitFor(form::isFinishing);

        ListView lv = rows(follow(dash.findViewById(R.id.my_history), history.class), 2);
        assertEquals("LWP", text(lv.getChildAt(1), R.id.rank_id));
        assertEquals("Home & town", text(lv.getChildAt(1), R.id.email));
        assertEquals("2 day(s), Pending", text(lv.getChildAt(1), R.id.mobile));
    }

    @Test
    public void aFormWithAnEmptyFieldSendsNothing() throws Exception {
        apply_leave form = open(apply_leave.class, "user_name", "1002", "leave_type", "SL", "plant", "GPIL");
        type(form, R.id.from_date, "04-01-2027");
        type(form, R.id.reason, "Fever");
        assertEquals("Please fill all the fields", toastAfter(form.findViewById(R.id.apply)));
        // portal.leaves still at 3 means no request reached the portal.
        assertEquals(3, portal.leaves.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void portalRefusalKeepsTheFormOpen() throws Exception {
        apply_leave form = open(apply_leave.class, "user_name", "1002", "leave_type", "SL", "plant", "GPIL");
        type(form, R.id.from_date, "04-01-2027");
        type(form, R.id.to_date, "06-01-2027");
        type(form, R.id.reason, "Fever");
        // The portal refuses this SL request; its message becomes the toast and, since success is
        // not 1, the form stays open.
        assertEquals("You don't have sufficient SL.", toastAfter(form.findViewById(R.id.apply)));
        assertFalse(form.isFinishing());
    }

    @Test
    public void acceptedRequestLeavesTheListAndTheBalance() throws Exception {
        request screen = follow(dashboard("1003").findViewById(R.id.myButton5), request.class);
        ListView lv = rows(screen, 2);
        shadowOf(lv).performItemClick(0);
        shadowOf(lv).performItemClick(0);
        assertEquals("1 & ", text(screen, R.id.selected));
        // Accepting sends the approver home to splashscreen; the leave then comes off 1001's badge
        // 1, from 12 to 09, and out of the approver's list, leaving one row.
        screen.findViewById(R.id.accept).performClick();
        Intent home = nextStarted();
        assertEquals(splashscreen.class.getName(), home.getComponent().getClassName());

        assertEquals("09", text(dashboard("1001"), R.id.badge_notification_1));
        rows(open(request.class, "user_name", "1003", "plant", "GPIL"), 1);
    }

    @Test
    public void selectAllRejectsEveryRowAndNothingSelectedIsAnError() throws Exception {
        request screen = open(request.class, "user_name", "1003", "plant", "GPIL");
        ListView lv = rows(screen, 2);
        // Rejecting with nothing selected must only toast the error.
        assertEquals("Some Error", toastAfter(screen.findViewById(R.id.reject)));
        shadowOf(lv).performItemClick(0);
        // selectall after one row was picked by hand selects both rows, and a second press clears
        // them all, the hand-picked row too.
        screen.findViewById(R.id.selectall).performClick();
        assertEquals("1 & 2 & ", text(screen, R.id.selected));
        screen.findViewById(R.id.selectall).performClick();
        assertEquals("", text(screen, R.id.selected));
        shadowOf(lv).performItemClick(1);
        assertEquals("2 & ", text(screen, R.id.selected));
        screen.findViewById(R.id.selectall).performClick();
        // Rejecting all leaves badge 1 at 12, and 1002's own history shows its one request as
        // Rejected.
        screen.findViewById(R.id.reject).performClick();
        nextStarted();

        assertEquals("12", text(dashboard("1001"), R.id.badge_notification_1));
        ListView mine = rows(open(history.class, "user_name", "1002", "plant", "GPIL"), 1);
        assertEquals("1 day(s), Rejected", text(mine.getChildAt(0), R.id.mobile));
    }

    @Test
    public void noAnswerFromThePortalIsAnError() throws Exception {
        request screen = open(request.class, "user_name", "1003", "plant", "GPIL");
        rows(screen, 2);
        screen.findViewById(R.id.selectall).performClick();
        // Stopped after the list loaded, so only the accept call fails, and the screen must stay
        // open with the error.
        portal.stop();
        assertEquals("Some Error", toastAfter(screen.findViewById(R.id.accept)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void historyListsAllOwnLeavesAndFutureFromToday() throws Exception {
        ListView all = rows(open(history.class, "user_name", "1001", "plant", "GPIL"), 2);
        assertEquals("CL", text(all.getChildAt(1), R.id.rank_id));
        assertEquals("1 day(s), Approved", text(all.getChildAt(1), R.id.mobile));
        // future_date must show its own title and, out of this user's two leaves, only the EL one.
        future_date future = open(future_date.class, "user_name", "1001", "plant", "GPIL");
        assertEquals("Future Leaves", future.getSupportActionBar().getTitle());
        assertEquals("EL", text(rows(future, 1).getChildAt(0), R.id.rank_id));
    }
}
