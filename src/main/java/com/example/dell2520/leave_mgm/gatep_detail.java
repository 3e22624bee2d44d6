/*
 * Holds one gate-pass record as four plain strings, date, purpose, type and status, each with a
 * getter and setter; nothing here validates them.
 */
package com.example.dell2520.leave_mgm;

public class gatep_detail {

    /**
     * The fields are public, so callers may skip the accessors; both routes reach the same value.
     */
    public String gatedate;
    public String gatepurpose;
    public String gatetype;
    public String gatestatus;

    public String getgatedate() {
        return gatedate;
    }

    public void setgatedate(String gatedate) {
        this.gatedate = gatedate;
    }

    public String getgatepurpose() {
        return gatepurpose;
    }

    public void setgatepurpose(String gatepurpose) {
        this.gatepurpose = gatepurpose;
    }

    public String getgatetype() {
        return gatetype;
    }

    public void setgatetype(String gatetype) {
        this.gatetype = gatetype;
    }

    public String getgatestatus() {
        return gatestatus;
    }

    public void setgatestatus(String gatestatus) {
        this.gatestatus = gatestatus;
    }
}
