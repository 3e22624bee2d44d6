/*
 * Exposes one permission name string as a constant for code to reference.
 */
package com.example.dell2520.leave_mgm;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.dell2520.leave_mgm.permission.C2D_MESSAGE";
    }
}
