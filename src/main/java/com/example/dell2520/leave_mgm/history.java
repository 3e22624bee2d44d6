/*
 * Fetches page with the user and plant, reads the history_leave array and shows each entry through
 * a SimpleAdapter over request_item. KEYS serves both as the list of JSON fields and as the
 * adapter's from-list, lining up by index with the view ids, so leavetype fills rank_id and
 * detail_two fills mobile.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The user's own leave applications with their status, listed as request lists its rows.
public class history extends portal_screen {

    /**
     * Not final: future_date's constructor replaces both values before onCreate reads them.
     */
    String title = "My History";
    String page = "my_history.php";

    private static final String[] KEYS = {"leavetype", "empname", "detail_one", "leave_reason", "detail_two", "rowno"};

    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.history, title);
        lv = findViewById(R.id.list);

        call(page, "", new answer() {
            @Override
            public void with(String jsonStr) throws JSONException {
                JSONArray contacts = new JSONObject(jsonStr).getJSONArray("history_leave");
                ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    HashMap<String, String> contact = new HashMap<>();
                    for (String key : KEYS) {
                        // getString throws if any of the six keys is missing; then no list is
                        // shown, only call's error toast.
                        contact.put(key, c.getString(key));
                    }
                    contactList.add(contact);
                }
                lv.setAdapter(new SimpleAdapter(history.this, contactList, R.layout.request_item, KEYS,
                        new int[]{R.id.rank_id, R.id.uname, R.id.name, R.id.email, R.id.mobile, R.id.rowno}));
            }
        });
    }
}
