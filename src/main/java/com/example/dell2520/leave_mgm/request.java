/*
 * Shows the leave requests waiting for the signed-in user and sends a bulk accept or reject for
 * the chosen ones. On create it starts LoadEvents, which fetches the request list on a worker
 * thread, fills contactList and the all_rows string, then binds the list and listens for row taps.
 * Taps and the select-all box write a " & "-separated list of row numbers into the selected
 * TextView, and that text is exactly what send_to_ac sends with action A or R. A successful reply
 * opens splashscreen and closes this screen; any failure leaves it open with a toast.
 */
package com.example.dell2520.leave_mgm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class request extends AppCompatActivity {


    final Context context = this;
    String header="Received Request";
    String alert_msg="Do you want to Modify Leave ?";
    /**
     * Row numbers the user has tapped, each followed by " & ", so tapping rows 12 then 15 gives
     * "12 & 15 & ".
     */
    String tapped_rows = "";
    /**
     * Every row number from the loaded list in the same " & " form; filled by LoadEvents and shown
     * when select-all is ticked.
     */
    String all_rows="";
    String rowid3="";
    /**
     * Set to A or R by the buttons just before send_to_ac runs; its onPreExecute reads it to pick
     * the dialog message.
     */
    String ac_type="";
    /**
     * Passed to splashscreen as the mode extra after a successful action.
     */
    String mode = "N";

    private String TAG = history.class.getSimpleName();

    /**
     * Written by send_to_ac on its worker thread and read in its onPostExecute: 0 after a reply
     * with success 1, 1 after any other reply or a parse failure.
     */
    int flag=0;
    ProgressBar simpleProgressBar;
    /**
     * Path segment placed between the host and the script name in both request addresses this
     * screen builds.
     */
    String link="pms/nbK_ps_lvmgm";

    private ProgressDialog pDialog;
    TextView selected;
    Button accept,reject;
    private ListView lv;
    /**
     * Static and reassigned by each task just before its request, so it only holds the address of
     * the most recent call.
     */
    private static String url;
    String tapped_row;
    SimpleAdapter adapter;
    SparseBooleanArray sparseBooleanArray;
    String[] ListViewItems = new String[0];


    // JSON Node names
    private static final String TAG_SUCCESS ="success";

    /**
     * One map per request row, keyed by the JSON field names; the adapter reads the keys listed in
     * LoadEvents.onPostExecute.
     */
    ArrayList<HashMap<String, String>> contactList;
    String jsonStr;
    CheckBox select_all;
    String user_name,plant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request);

        Intent intent = getIntent();
        user_name=intent.getStringExtra("user_name");
        plant=intent.getStringExtra("plant");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(header);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        lv = findViewById(R.id.list);

        simpleProgressBar = findViewById(R.id.simpleProgressBar);

        selected = findViewById(R.id.selected);
        accept = findViewById(R.id.accept);
        reject = findViewById(R.id.reject);

        select_all = findViewById(R.id.selectall);
        // The list load starts before the listeners below are set; the buttons only act on the
        // selected text, which stays empty until rows are tapped or select-all is ticked.
        new LoadEvents().execute();

       accept.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               ac_type="A";

               // Sends whatever the selected TextView shows at click time, so the selection has to
               // be made before pressing; an empty text is sent as it is.
               new send_to_ac().execute(user_name,selected.getText().toString(),ac_type);

           }
       });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ac_type="R";

                new send_to_ac().execute(user_name,selected.getText().toString(),ac_type);

            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCheckboxClicked(v);
            }
        });

    }//end oncreate

    /**
     * Ticking select-all shows all_rows but leaves tapped_rows alone; unticking clears both the
     * text and tapped_rows, so later taps start a new list. Example: after tapping row 7, ticking
     * shows all rows, and unticking then drops row 7 as well.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {
            case R.id.selectall:
                if (checked) {
                    // select all loaded rows
                    selected.setText(""+all_rows);
                    break;
                }
                // clear the selection
                tapped_rows="";
                selected.setText(""+tapped_rows);
                break;

        }
    }

    /**
     * Always reports the item as handled; only the Up arrow does something, closing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts the chosen rows with the user, action and plant, then either returns to splashscreen
     * or toasts an error. Expects three strings in this order: user name, selection text, action
     * code.
     */
    class  send_to_ac extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(request.this);
            pDialog.setTitle("Perform Action");
            if(ac_type.equals("A"))
                pDialog.setMessage("Accepting Selected Leaves ....");
            else
                pDialog.setMessage("Rejecting Selected Leaves ....");

            pDialog.setIndeterminate(false);
            // Cancelling only hides the dialog; the request keeps running and onPostExecute still
            // acts on its result.
            pDialog.setCancelable(true);
            pDialog.show();
        }


        protected String doInBackground(String... args) {

            String uname = args[0];
            String selection = args[1];
            String action = args[2];

            String selected_url = null;
            try {
                // Form-encodes the selection and then turns + into %20, * into %2A and %7E back
                // into ~, giving plain percent-encoding; "12 & 15 & " becomes
                // "12%20%26%2015%20%26%20".
                selected_url = URLEncoder.encode(selection, "utf-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            url="https://leave-portal.example/"+link+"/ac_bulk.php?user="+uname+"&selected="+selected_url+"&ac_type="+action+"&plant="+plant;
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            try {
                // A null reply is raised as a JSONException so it takes the same flag = 1 path as
                // malformed JSON.
                if (jsonStr == null) {
                    throw new JSONException("no answer");
                }
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getInt throws when success is missing, which also lands in the catch below.
                int success = jsonObj.getInt(TAG_SUCCESS);

                if (success == 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = 1;
            }

            // The return value is unused; the outcome travels to onPostExecute through flag.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            pDialog.dismiss();
            // On success splashscreen is started with user_name and mode, and this screen finishes
            // so it is removed from the back stack.
            if (flag == 1) {
                Toast.makeText(request.this, "Some Error", Toast.LENGTH_LONG).show();

            } else {

                Intent i = new Intent(getApplicationContext(), splashscreen.class);
                i.putExtra("user_name",user_name);
                i.putExtra("mode",mode);
                startActivity(i);
                finish();
            }

        }
    }


    /**
     * Fetches this user's request list on a worker thread and binds it to the ListView on the main
     * thread.
     */
    public class LoadEvents extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... param) {

            url="https://leave-portal.example/"+link+"/get_my_request.php?user="+user_name+"&plant="+plant;

            // A new list is made on every run, so the check below finds it empty and the fetch
            // always runs.
            contactList = new ArrayList<>();

            HttpHandler sh = new HttpHandler();
            if(!contactList.isEmpty()) {
            } else {

                jsonStr = sh.makeServiceCall(url);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // Rows come from the history_leave array; a missing key stops the loop in
                        // the catch, keeping the rows added before it.
                        JSONArray contacts = jsonObj.getJSONArray("history_leave");

                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);

                            final String leavetype = c.getString("leavetype");
                            final String empname = c.getString("empname");
                            final String detail_one = c.getString("detail_one");
                            final String detail_two = c.getString("detail_two");
                            final String leave_reason = c.getString("leave_reason");

                            final String rowno = c.getString("rowno");

                            HashMap<String, String> contact = new HashMap<>();

                            // adding each child node to HashMap key => value

                            contact.put("leavetype", leavetype);
                            contact.put("empname",empname);
                            contact.put("detail_one", detail_one);
                            contact.put("detail_two", detail_two);

                            contact.put("leave_reason", leave_reason);
                            contact.put("rowno", rowno);

                            // all_rows is appended to here, not replaced; with rows 12 and 15 it
                            // grows by "12 & 15 & ".
                            all_rows=all_rows+c.getString("rowno")+" & ";

                            // adding contact to contact list
                            contactList.add(contact);


                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // Toasts have to be shown on the main thread, hence runOnUiThread from
                        // this worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();

                        }
                    });

                }

            }
            return null;

        }





        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Scroll position is saved before the adapter is replaced and restored after, so a
            // reload keeps the same row at the same offset; with no child views this gives offset
            // 0.
            int index = lv.getFirstVisiblePosition();
            View v = lv.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            // The from keys and to ids pair up by position, for example detail_one goes to
            // R.id.name and detail_two to R.id.mobile; changing either array means changing the
            // other.
            adapter = new SimpleAdapter(request.this, contactList, R.layout.request_item, new String[]{"leavetype", "empname", "detail_one" , "leave_reason","detail_two", "rowno"
            }, new int[]{R.id.rank_id, R.id.uname, R.id.name, R.id.email, R.id.mobile, R.id.rowno});

            lv.setAdapter(adapter);

            adapter.notifyDataSetChanged();


            lv.setSelectionFromTop(index, top);
            simpleProgressBar.setVisibility(View.GONE);

            // Set here, after the adapter, so taps are handled only once rows exist.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    TextView row_id = view.findViewById(R.id.rowno);

                    // Reads the row number from the tapped row's own view, so it relies on rowno
                    // being bound to R.id.rowno above.
                    tapped_row = row_id.getText().toString()+" & ";

                    // A row already in the list is not added again, so tapping 12 twice still
                    // gives "12 & ".
                    if (tapped_rows.indexOf(tapped_row) == -1) {
                        tapped_rows = tapped_rows + tapped_row;
                    }


                    selected.setText(""+tapped_rows);


                }
            });



        }


    }



}
