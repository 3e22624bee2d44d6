/*
 * Keeps the login in app-private SharedPreferences: createLoginSession writes a flag and three
 * strings, getUserDetails reads them back, and checkLogin and logoutUser send to the login screen.
 * The tests check that after logout getUserDetails maps the name to null and that home then opens
 * MainActivity as a new task.
 */
package com.example.dell2520.leave_mgm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in SharedPreferences: name (employee code), plant and mode.
 */
public class SessionManagement {

    private static final String PREF_NAME = "leave_mgm_session";
    private static final String IS_LOGIN = "is_login";

    public static final String KEY_NAME = "name";
    public static final String KEY_PLANT = "plant";
    public static final String KEY_MODE = "mode";

    SharedPreferences pref;
    Context _context;

    public SessionManagement(Context context) {
        _context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so a screen opened right after login already reads the new
     * values.
     */
    public void createLoginSession(String name, String plant, String mode) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_PLANT, plant)
                .putString(KEY_MODE, mode)
                .commit();
    }

    /**
     * The map always holds all three keys; a value never stored comes back as null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_PLANT, pref.getString(KEY_PLANT, null));
        user.put(KEY_MODE, pref.getString(KEY_MODE, null));
        return user;
    }

    // A user who is not logged in goes to the login screen.
    public void checkLogin() {
        if (!pref.getBoolean(IS_LOGIN, false)) {
            openLogin();
        }
    }

    public void logoutUser() {
        // clear also removes the login flag, so a later checkLogin redirects.
        pref.edit().clear().commit();
        openLogin();
    }

    // The login screen as a new task, with nothing of the old one left to go back to.
    private void openLogin() {
        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }
}
