/*
 * Fetches one user's gatepass entries from the server and lists them. onCreate reads the launching
 * Intent's extras, sets up the toolbar and a vertical RecyclerView, shows the progress bar and
 * starts JSON_DATA_WEB_CALL. Volley delivers the JSON array to the listener on the main thread;
 * the listener hides the progress bar and passes the array to JSON_PARSE_DATA_AFTER_WEBCALL, which
 * fills GetDataAdapter and only then attaches a GatepassRecycler. Back, whether from the toolbar
 * or the key, just finishes the activity.
 */
package com.example.dell2520.leave_mgm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gatepass_details extends AppCompatActivity {



    private static final boolean VERBOSE = true;
    public static int index = -1;
    public static int top = -1;
    List<gatep_detail> GetDataAdapter;
    RecyclerView recyclerView;

    GatepassRecycler recyclerViewadapter;

    RecyclerView.LayoutManager recyclerViewlayoutManager;
    LinearLayoutManager linearLayoutManager;

    ProgressBar simpleProgressBar;

    Toast mToast;

    String title;

    JsonArrayRequest jsonArrayRequest;
    RequestQueue requestQueue;
    String GET_JSON_DATA_HTTP_URL ;
    String JSON_IMAGE_URL = "image_url";
    String JSON_IMAGE_TEXT = "booking_qty";
    String JSON_IMAGE_DISCOUNT = "booking_name";
    String JSON_IMAGE_PRICE  = "booking_date";
    String JSON_IMAGE_PRICE1 = "booking_price";
    String JSON_IMAGE_ID  = "image_id";
    Boolean loadingWithServer=false;
    int pageNumber=1;
    Handler mHandler = new Handler();


    SessionManagement session1;

    TextView from_date, to_date, message;
    String user_name, plant, alert_msg, leave_type, main_url;



    String link = "pms/nbK_ps_lvmgm";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gatepass_details_main);
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        plant = intent.getStringExtra("plant");
        // These extras overwrite the empty-string defaults of fields declared further down; a
        // missing extra leaves the field null.
        get_gatedate = intent.getStringExtra("gatedate");
        get_gatepurpose = intent.getStringExtra("gatepurpose");
        get_gatetype = intent.getStringExtra("gatetype");




        title = "Gatepass Status - " + user_name;


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null because setSupportActionBar was just called; the home arrow
        // enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);





        GetDataAdapter = new ArrayList<>();
        recyclerView = findViewById(R.id.list);


        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        simpleProgressBar.setVisibility(View.VISIBLE);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        JSON_DATA_WEB_CALL();
    }

    public void JSON_DATA_WEB_CALL(){

        // Because this is a JsonArrayRequest, a reply that is not a JSON array reaches the error
        // listener instead of onResponse.
        jsonArrayRequest = new JsonArrayRequest(
                "https://leave-portal.example/" + link + "/gatepassstatus_main.php?user=" + user_name,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        simpleProgressBar.setVisibility(View.GONE);
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list stays empty and no adapter is attached, so the toast
                        // is the only feedback.
                        simpleProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Couldn't get json from server.", Toast.LENGTH_LONG).show();
                    }
                });


        requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Turns each array element into a gatep_detail by copying gatedate, gatepurpose, gatetype and
     * status, and appends it to GetDataAdapter in array order.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array){

        for(int i = 0; i<array.length(); i++) {
            gatep_detail gatep_detail1 = new gatep_detail();
            JSONObject json = null;
            // A JSONException is only printed and the record is still added with the setters that
            // ran before it; e.g. an object lacking status gives a row with date, purpose and type
            // but no status.
            try {
                json = array.getJSONObject(i);
                // The list is made visible only once an element is read; for an empty array it
                // keeps the visibility set by the layout.
                recyclerView.setVisibility(View.VISIBLE);
                gatep_detail1.setgatedate(json.getString("gatedate"));
                gatep_detail1.setgatepurpose(json.getString("gatepurpose"));
                gatep_detail1.setgatetype(json.getString("gatetype"));
                gatep_detail1.setgatestatus(json.getString("status"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetDataAdapter.add(gatep_detail1);

        }
        // The adapter is created after the loop, so all rows appear at once; a second call would
        // append to the same list and replace the adapter.
        recyclerViewadapter = new GatepassRecycler(GetDataAdapter, this);
        recyclerView.setAdapter(recyclerViewadapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returning true for every item marks all menu selections as handled, not only home.
        return true;
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling the back key here and returning true keeps the default back handling from also
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private String TAG = Gatepass_details.class.getSimpleName();

    Double final_rate = 0.0;
    String str_name = "", get_gatedate = "", get_gatepurpose = "", get_gatetype = "";



    @Override
    public void onResume() {
        super.onResume();
        if (VERBOSE) Log.v(TAG, "+ ON RESUME +");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (VERBOSE) Log.v(TAG, "- ON PAUSE -");
        // Passing null removes every pending callback and message on mHandler, so nothing posted
        // to it runs after the activity leaves the foreground; onStop and onDestroy repeat this.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (VERBOSE) Log.v(TAG, "-- ON STOP --");
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (VERBOSE) Log.v(TAG, "- ON DESTROY -");
        mHandler.removeCallbacksAndMessages(null);

    }

}
