/*
 * Sets history's title and page fields in the constructor, before onCreate reads them.
 */
package com.example.dell2520.leave_mgm;

// The user's leave applications from today on: history's screen on another page of the portal.
public class future_date extends history {

    public future_date() {
        title = "Future Leaves";
        page = "future_leave.php";
    }
}
