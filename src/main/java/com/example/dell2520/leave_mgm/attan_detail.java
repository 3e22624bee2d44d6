/*
 * Holds one attendance row as four strings, filled by viewattendance_main from the JSON keys
 * punchdate, punchtime, punchtimeout and punchday and handed in a list to AttandanceRecycler.
 */
package com.example.dell2520.leave_mgm;

public class attan_detail {

    /**
     * The fields are public and also reachable through the accessors; nothing here parses or
     * checks them.
     */
    public String punchDate;
    public String punchTime;
    public String punchTimeout;
    public String punchday;

    public String getpunchDate() {
        return punchDate;
    }

    public void setpunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public String getpunchTime() {
        return punchTime;
    }

    public void setpunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public String getPunchTimeout() {
        return punchTimeout;
    }

    public void setPunchTimeout(String punchTimeout) {
        this.punchTimeout = punchTimeout;
    }

    public String getPunchday() {
        return punchday;
    }

    public void setPunchday(String punchday) {
        this.punchday = punchday;
    }
}
