/*
 * Robolectric tests of the SD017_dash dashboard for three users. 1001 sees badges and the FL tile;
 * 1002 sees badge 1, the FL tile and its badge hidden; 1003 sees the FL tile and a count on badge
 * 5 and can open the request screen. Every leave tile must start apply_leave with its code, and
 * every other button must start its own screen with the user and plant.
 */
package com.example.dell2520.leave_mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends OnPortal {

    @Test
    public void showsTheUserAndBadgesAndEachTileOpensItsScreen() throws Exception {
        SD017_dash dash = dashboard("1001");
        assertEquals("Asha Rao/ Officer/ F/ GPIL", text(dash, R.id.user_det));
        assertEquals("12", text(dash, R.id.badge_notification_1));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.badge_notification_4).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.myButton8).getVisibility());
        assertEquals("02", text(dash, R.id.badge_notification_17));

        // tiles and types pair by index; myButton5 is left out because it is the requests button,
        // checked at the end.
        int[] tiles = {R.id.myButton1, R.id.myButton2, R.id.myButton3, R.id.myButton4, R.id.myButton6, R.id.myButton7, R.id.myButton8};
        String[] types = {"EL", "SL", "CL", "OH", "LWP", "OUTDUTY", "FL"};
        for (int k = 0; k < tiles.length; k++) {
            dash.findViewById(tiles[k]).performClick();
            Intent next = nextStarted();
            assertEquals(apply_leave.class.getName(), next.getComponent().getClassName());
            assertEquals(types[k], next.getStringExtra("leave_type"));
            assertEquals("1001", next.getStringExtra("user_name"));
        }
        int[] buttons = {R.id.my_history, R.id.changepass, R.id.future, R.id.myButton10};
        Class<?>[] screens = {history.class, change_password.class, future_date.class, leaveencashment_main.class};
        for (int k = 0; k < buttons.length; k++) {
            dash.findViewById(buttons[k]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            assertEquals("GPIL", next.getStringExtra("plant"));
        }
        // For 1001 the myButton5 click only toasts, and the null check after it confirms that no
        // screen was started by it or left over from the loops.
        assertEquals("NO Request Pending.", toastAfter(dash.findViewById(R.id.myButton5)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noneBadgesAndFlOnlyForWomen() throws Exception {
        // For 1002, badge 1 and the FL tile with img17 and badge 17 are hidden, while badge 2
        // still shows a count.
        SD017_dash man = dashboard("1002");
        assertEquals(View.INVISIBLE, man.findViewById(R.id.badge_notification_1).getVisibility());
        assertEquals("02", text(man, R.id.badge_notification_2));
        assertEquals(View.INVISIBLE, man.findViewById(R.id.myButton8).getVisibility());
        assertEquals(View.INVISIBLE, man.findViewById(R.id.img17).getVisibility());
        assertEquals(View.INVISIBLE, man.findViewById(R.id.badge_notification_17).getVisibility());
        assertEquals(View.INVISIBLE, man.findViewById(R.id.badge_notification_5).getVisibility());

        // 1003 keeps the FL tile but has no badge 17, and its badge 5 count means myButton5 must
        // lead to the request screen.
        SD017_dash approver = dashboard("1003");
        assertEquals(View.VISIBLE, approver.findViewById(R.id.myButton8).getVisibility());
        assertEquals(View.INVISIBLE, approver.findViewById(R.id.badge_notification_17).getVisibility());
        assertEquals("02", text(approver, R.id.badge_notification_5));
        follow(approver.findViewById(R.id.myButton5), request.class);
    }

    @Test
    public void logoutImageEndsTheSession() throws Exception {
        // The dashboard's logout image must end the session the way home's does: the login screen
        // opens as a new task and the stored name is gone.
        dashboard("1001").findViewById(R.id.logout).performClick();
        HomeTest.assertOpensLoginAsANewTask(nextStarted());
        assertNull(new SessionManagement(app).getUserDetails().get("name"));
    }
}
