/*
 * Fetches attendance.php for the user and shows each punch record in a RecyclerView: the objects
 * of the JSON array become attan_detail rows, and a new AttandanceRecycler is built over the
 * finished list. It reuses the gatepass_details_main layout, which has to hold both R.id.list and
 * the toolbar.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class viewattendance_main extends portal_screen {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.gatepass_details_main, "Attendance");

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        call("attendance.php", "", new answer() {
            @Override
            public void with(String jsonStr) throws JSONException {
                JSONArray array = new JSONArray(jsonStr);
                List<attan_detail> GetDataAdapter = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    attan_detail attan_detail1 = new attan_detail();
                    attan_detail1.setpunchDate(json.getString("punchdate"));
                    attan_detail1.setpunchTime(json.getString("punchtime"));
                    attan_detail1.setPunchTimeout(json.getString("punchtimeout"));
                    attan_detail1.setPunchday(json.getString("punchday"));
                    GetDataAdapter.add(attan_detail1);
                }
                // The adapter is set only here, so a parse error leaves the screen without a list
                // rather than with a half-filled one, since the local list is dropped.
                recyclerView.setAdapter(new AttandanceRecycler(GetDataAdapter, viewattendance_main.this));
            }
        });
    }
}
