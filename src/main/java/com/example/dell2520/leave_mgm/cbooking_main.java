/*
 * Lists the canteen menu and books its items: onCreate wires a RecyclerView to
 * RecyclerViewAdapter1 over the GetDataAdapter list, registers the item callback, then fetches
 * canteen_menu.php in the background. Each JSON entry becomes a GetDataAdapter1, and the adapter
 * is told to redraw once every row is added. A tap sends canteen_booking.php for that item and,
 * only on success 1, asks the adapter to change that row's image.
 */
package com.example.dell2520.leave_mgm;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Today's canteen menu; the "+" of an item books it, and a booked item shows "-".
public class cbooking_main extends portal_screen {

    RecyclerView recyclerView;
    RecyclerViewAdapter1 recyclerViewadapter;
    /**
     * Filled in place by the menu callback and read by position in the click handler, so both use
     * the same list the adapter was built with.
     */
    List<GetDataAdapter1> GetDataAdapter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.gatepass_details_main, "Canteen Menu");

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewadapter = new RecyclerViewAdapter1(GetDataAdapter, this);
        recyclerView.setAdapter(recyclerViewadapter);

        recyclerViewadapter.setOnItemClickListener1(new RecyclerViewAdapter1.OnItemClickListener1() {
            @Override
            public void onDetailClick1(final int position) {
                String item = GetDataAdapter.get(position).getImageText();
                send("canteen_booking.php", "&item=" + Uri.encode(item), new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewadapter.changeImage(position);
                    }
                });
            }
        });

        call("canteen_menu.php", "", new answer() {
            @Override
            public void with(String jsonStr) throws JSONException {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    GetDataAdapter1 getDataAdapter1 = new GetDataAdapter1();
                    getDataAdapter1.setImageText(json.getString("item"));
                    getDataAdapter1.setImageDiscount(json.getString("detail"));
                    getDataAdapter1.setImagePrice(json.getString("price"));
                    // getBoolean needs a boolean booked field; a missing one throws JSONException,
                    // the redraw below is skipped and call's error toast shows.
                    getDataAdapter1.setImageChanged(json.getBoolean("booked"));
                    GetDataAdapter.add(getDataAdapter1);
                }
                recyclerViewadapter.notifyDataSetChanged();
            }
        });
    }
}
