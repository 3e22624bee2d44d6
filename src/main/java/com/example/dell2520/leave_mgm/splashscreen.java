/*
 * Serves as the home menu after login: it reads the signed-in user, plant and mode from the
 * session, then wires four tiles and a logout button. The attendance, canteen and gatepass tiles
 * open their screens with the user name and plant. The leave tile opens SD017_dash either with the
 * leave counts already carried in this activity's intent, when mode is L, or after get_detail
 * fetches them from the server. get_detail reports back through the shared flag field: a failed
 * fetch shows a blocking alert that closes the screen, and a version reply opens new_version.
 */
package com.example.dell2520.leave_mgm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class splashscreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 2000;

    final Context context = this;

    private ProgressDialog pDialog;

    SessionManagement session1;
    Button logout;
    String name, mode;

    LinearLayout enter_dash, attendance, canteen, gatepass;
    ProgressBar simpleProgressBar;

    private String TAG = splashscreen.class.getSimpleName();

    /**
     * Set by get_detail on its worker thread and read in its onPostExecute; 1 means the fetch
     * failed.
     */
    int flag = 0;

    String link = "pms/nbK_ps_lvmgm";
    String plant;

    /**
     * Sent as the ver parameter of the dashboard request; a reply with success 2 opens new_version
     * instead of the dashboard.
     */
    String version = "V12";

    private static final String TAG_DETAIL = "user_detail";
    private static final String TAG_PEN = "pendin_lv";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_REQUEST="request";

    private static String url;

    /**
     * Values handed on to SD017_dash; the pen_ fields and request come from the incoming intent,
     * while get_detail keeps its own values in locals of the same names.
     */
    String user_name, user_detail, pen_cl, pen_el, pen_elencash, pen_sl, pen_od, pen_oh, pen_fl, request, fcm_token;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session1 = new SessionManagement(getApplicationContext());

        // Read once here and sent as the fcm parameter of the dashboard request.
        fcm_token = FirebaseInstanceId.getInstance().getToken();

        HashMap<String, String> user_up = session1.getUserDetails();

        // name, plant and mode come from the stored session; user_name is set from name below, so
        // no user_name extra of the incoming intent is read.
        name = user_up.get("name");
        plant=user_up.get("plant");
        mode = user_up.get("mode");

        session1.checkLogin();

        Intent intent = getIntent();

        user_name = name;
        user_detail = intent.getStringExtra("user_detail");
        pen_cl = intent.getStringExtra("pen_cl");
        pen_sl = intent.getStringExtra("pen_sl");
        pen_el = intent.getStringExtra("pen_el");
        pen_oh = intent.getStringExtra("pen_oh");
        pen_od = intent.getStringExtra("pen_od");
        pen_fl = intent.getStringExtra("pen_fl");
        pen_elencash = intent.getStringExtra("pen_elencash");
        request=intent.getStringExtra("request");

        // A mode stored in the session wins; the intent's mode extra, such as the N that request
        // sends, is used only when the session has none.
        if(mode==null)
            mode = intent.getStringExtra("mode");

            enter_dash = findViewById(R.id.enter_dash);
            attendance = findViewById(R.id.enter_dash1);
            canteen = findViewById(R.id.enter_dash2);
            gatepass = findViewById(R.id.enter_dash3);
            logout = findViewById(R.id.logout);

            simpleProgressBar = findViewById(R.id.simpleProgressBar);

            Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);


            enter_dash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mode L reuses the leave counts carried in this activity's intent; any other
                    // mode fetches fresh ones. Example: arriving from request with mode N and no
                    // session mode, tapping the tile runs get_detail.
                    if (mode.equals("L")) {
                        Intent i = new Intent(splashscreen.this, SD017_dash.class);
                        i.putExtra("user_name", user_name);
                        i.putExtra("user_detail", user_detail);
                        i.putExtra("pen_cl", pen_cl);
                        i.putExtra("pen_sl", pen_sl);
                        i.putExtra("pen_el", pen_el);
                        i.putExtra("pen_oh", pen_oh);
                        i.putExtra("pen_od",pen_od);
                        i.putExtra("pen_fl", pen_fl);
                        i.putExtra("pen_elencash", pen_elencash);
                        i.putExtra("request", request);
                        i.putExtra("plant", plant);
                        startActivity(i);
                    }else{
                        new get_detail().execute(name);
                    }
                }
            });

            attendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), viewattendance_main.class);
                    i.putExtra("user_name", user_name);
                    i.putExtra("plant", plant);
                    startActivity(i);
                }
            });

            canteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i3 = new Intent(getApplicationContext(), cbooking_main.class);
                    i3.putExtra("user_name", user_name);
                    i3.putExtra("plant", plant);
                    startActivity(i3);
                }
            });

            gatepass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i4 = new Intent(getApplicationContext(), gatepass_main.class);
                    i4.putExtra("user_name", user_name);
                    i4.putExtra("plant", plant);
                    startActivity(i4);
                }
            });

            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logout is refused with a toast while offline; only with a network does the
                    // session logout run.
                    if (!isOnline(splashscreen.this)) {
                        Toast.makeText(splashscreen.this, "No network connection", Toast.LENGTH_LONG).show();
                    } else {
                        session1.logoutUser();

                    }

                }

                // getActiveNetworkInfo gives null when no network is active, which counts as
                // offline; a network still connecting counts as online.
                private boolean isOnline(Context mContext) {
                    ConnectivityManager cm =
                            (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    return netInfo != null && netInfo.isConnectedOrConnecting();
                }
            });


        }

    /**
     * Fetches dashboard data for one user name and starts the matching screen from the worker
     * thread; flag carries failure back to onPostExecute.
     */
    class get_detail extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... args) {

            String uname = args[0];

            // Sends user, app version, messaging token and plant; the token is appended as it was
            // read in onCreate.
            url = "https://leave-portal.example/" + link + "/leave_dashboard.php?user=" + uname + "&ver=" + version + "&fcm=" + fcm_token+"&plant="+plant;
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            try {

                // A null reply is raised as a JSONException so it ends in the same flag = 1 branch
                // as bad JSON.
                if (jsonStr == null) {
                    throw new JSONException("no answer");
                }
                JSONObject jsonObj = new JSONObject(jsonStr);

                int success = jsonObj.getInt(TAG_SUCCESS);
                // All three values are read before success is checked, so a reply lacking any of
                // them fails through the catch whatever its success code.
                final String pending = jsonObj.getString("pendin_lv");
                final String user_detail = jsonObj.getString("user_detail");
                final String request = jsonObj.getString("request");

                if (success == 1) {
                    flag = 0;
                    // pendin_lv holds seven comma-separated counts in a fixed order: cl, sl, el,
                    // oh, od, fl, elencash; "1,0,2,0,0,0,3" gives pen_cl 1, pen_el 2 and
                    // pen_elencash 3.
                    final StringTokenizer tokens = new StringTokenizer(pending, ",");
                    final String pen_cl = tokens.nextToken();
                    final String pen_sl = tokens.nextToken();
                    final String pen_el = tokens.nextToken();
                    final String pen_oh = tokens.nextToken();
                    final String pen_od = tokens.nextToken();
                    final String pen_fl = tokens.nextToken();
                    final String pen_elencash = tokens.nextToken();

                    {
                        // These locals shadow the activity fields of the same names, so the fields
                        // keep their intent values after the dashboard opens.
                        Intent i = new Intent(getApplicationContext(), SD017_dash.class);
                        i.putExtra("user_name", uname);
                        i.putExtra("user_detail", user_detail);
                        i.putExtra("pen_cl", pen_cl);
                        i.putExtra("pen_sl", pen_sl);
                        i.putExtra("pen_el", pen_el);
                        i.putExtra("pen_oh", pen_oh);
                        i.putExtra("pen_od", pen_od);
                        i.putExtra("pen_fl", pen_fl);
                        i.putExtra("pen_elencash", pen_elencash);
                        i.putExtra("request", request);
                        i.putExtra("plant", plant);
                        startActivity(i);
                    }
                } else if (success == 2) {
                    // Success 2 replaces this screen with new_version; flag is not written on this
                    // path.
                    Intent is = new Intent(getApplicationContext(), new_version.class);

                    startActivity(is);
                    finish();
                } else {
                    // Any other success code is treated like a parse failure.
                    flag = 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                flag = 1;
            }

            return null;
        }

        /**
         * After completing background task hide the progress bar
         **/
        protected void onPostExecute(String file_url) {

            // On failure the progress bar is hidden and the login_alert layout is shown in a
            // dialog that Back or outside taps cannot dismiss; its Ok button closes this screen.
            if (flag == 1) {

                simpleProgressBar.setVisibility(View.GONE);

                LayoutInflater inflater = getLayoutInflater();
                View alertLayout2 = inflater.inflate(R.layout.login_alert, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Important Note -");

                alert.setView(alertLayout2);
                alert.setCancelable(false);
                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                });

                AlertDialog dialog = alert.create();
                dialog.show();


            } else {
                // On success the bar is only hidden; the next screen was already started in
                // doInBackground.
                simpleProgressBar.setVisibility(View.GONE);

            }


        }
    }


}
