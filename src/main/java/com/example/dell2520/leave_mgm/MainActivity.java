/*
 * Login screen that checks the entered employee code and password, then asks the server whether
 * they are valid. A click runs local checks and a connectivity test before starting loginAccess,
 * an AsyncTask that builds the query and calls HttpHandler.makeServiceCall off the main thread. It
 * then reads the JSON reply. Code 1 stores the session through SessionManagement and opens
 * splashscreen with the user details. Code 2 opens new_version. Any other code, or an unreadable
 * reply, sets flag and get_msg, which onPostExecute turns into an alert after dismissing the
 * progress dialog.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends AppCompatActivity {

    final Context context = this;
    private EditText user, password;
    private ProgressDialog pDialog;
    private LinearLayout log_in;
    private TextView signin;
    private Spinner spinner;

    // Login request URL
    private static String url;

    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PEN = "pendin_lv";
    private static final String TAG_DETAIL = "user_detail";
    private static final String TAG_REQUEST = "request";
    private static final String TAG_MESS = "message";

    /**
     * Sent to splashscreen as the "mode" extra after a successful login.
     */
    String mode = "L";

    String mode1 = "N";


    private String TAG = MainActivity.class.getSimpleName();

    String get_msg;
    SessionManagement session;
    String fcm_token;

    /**
     * Set in doInBackground and read in onPostExecute; 1 means get_msg is shown in an alert.
     */
    int flag = 0;

    String link = "pms/nbK_ps_lvmgm";
    String link_rr = "pms_rr/nbK_ps_lvmgm";

    String version = "V12";

    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        session = new SessionManagement(getApplicationContext());

        // getToken may return null if no token has been issued yet; the value is appended to the
        // login URL as it stands.
        fcm_token = FirebaseInstanceId.getInstance().getToken();
        user = findViewById(R.id.username);
        password = findViewById(R.id.password);

        log_in = findViewById(R.id.log_in);
        spinner = findViewById(R.id.plant_spinner);
        String[] plants = new String[]{
                            "GPIL",
                            "RR-ISPAT"

                                    };


        // Initializing an ArrayAdapter

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, plants);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(spinnerArrayAdapter);
        // The spinner is hidden but still has an adapter, so getSelectedItem returns its first
        // entry, "GPIL", unless the selection is changed in code.
        spinner.setVisibility(View.GONE);



        log_in.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                // Accepted input is an employee code of 1 to 5 characters and a password of at
                // least 3; e.g. a 6-character code stops at the second check. Only the first
                // failing check shows a toast.
                if(user.length()<1) {

                    Toast.makeText(MainActivity.this, "Please Enter correct Employee Code", Toast.LENGTH_LONG).show();

                }
                else if(user.length()>5) {
                    Toast.makeText(MainActivity.this, "Please Enter correct Employee Code", Toast.LENGTH_LONG).show();

                }
                else if(password.length()<3){
                    Toast.makeText(MainActivity.this, "Please Enter correct password", Toast.LENGTH_LONG).show();

                }
                else if(!isOnline(MainActivity.this)){
                    Toast.makeText(MainActivity.this, "No network connection", Toast.LENGTH_LONG).show();
                }
                else {
                    // These arrive in doInBackground as params[0], params[1] and params[2]: code,
                    // password and plant name.
                    new loginAccess().execute(user.getText().toString(), password.getText().toString(), spinner.getSelectedItem().toString());
                }

            }





            // True when the active network is connected or still connecting; a null NetworkInfo,
            // meaning no active network, counts as offline.
            private boolean isOnline(Context mContext) {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnectedOrConnecting();
            }



        });


    }

    class loginAccess extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setTitle("Login Query");
            pDialog.setMessage("Check for Login ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String user;
            user = params[0];
            String pwd;
            pwd = params[1];
            String plant;
            plant = params[2];

            // Credentials are encoded so special characters survive the query string
            String encodedUser = user;
            String encodedPwd = pwd;
            try {
                encodedUser = URLEncoder.encode(user, "UTF-8");
                encodedPwd = URLEncoder.encode(pwd, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // Only user and password are encoded; version, fcm_token and plant are appended as
            // they are, and a null token becomes the text "null".
            url = "https://leave-portal.example/" + link + "/new_login.php?user=" + encodedUser +"&pass=" + encodedPwd + "&ver=" + version + "&fcm=" + fcm_token + "&plant=" + plant;


            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            try {
                // A null response becomes a JSONException so that it takes the same failure branch
                // and message as malformed JSON.
                if (jsonStr == null) {
                    throw new JSONException("no answer");
                }
                JSONObject jsonObj = new JSONObject(jsonStr);

                int success = jsonObj.getInt(TAG_SUCCESS);
                // getInt and getString throw on a missing key, so all five keys, including TAG_PEN
                // whose value is discarded, must be present for any branch below to run.
                jsonObj.getString(TAG_PEN);
                String user_detail = jsonObj.getString(TAG_DETAIL);
                String request = jsonObj.getString(TAG_REQUEST);
                get_msg = jsonObj.getString(TAG_MESS);

                if (success == 1) {
                    flag = 0;
                    // The session stores the unencoded code and plant, with the third argument
                    // fixed to "N".
                    session.createLoginSession(user, plant, "N");
                    Intent i = new Intent(getApplicationContext(), splashscreen.class);
                    i.putExtra("user_name", user);
                    i.putExtra("user_detail", user_detail);
                    i.putExtra("request", request);
                    i.putExtra("mode", mode);
                    startActivity(i);
                    finish();

                }

                else if(success == 2)
                {

                    // Server requires a newer app version
                    Intent is = new Intent(getApplicationContext(), new_version.class);
                    startActivity(is);
                    finish();


                }
                else {
                    // Any other success value is a rejected login; get_msg then holds the server's
                    // own message, which onPostExecute shows.
                    flag = 1;

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                flag = 1;
                get_msg = "Couldn't get json from server.";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismiss the progress dialog
            pDialog.dismiss();
            // After code 1, flag is 0, so no alert is shown; finish was already called on that
            // path.
            if(flag == 1) {
                LayoutInflater inflater2 = getLayoutInflater();
                View alertLayout2 = inflater2.inflate(R.layout.login_alert, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                TextView mess_new = alertLayout2.findViewById(R.id.asd);
                alert.setTitle("Important Note -");
                mess_new.setText(get_msg);
                alert.setView(alertLayout2);
                alert.setCancelable(true);
                // The Ok button has no action of its own; pressing it only dismisses the dialog.
                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });

                AlertDialog dialog = alert.create();
                dialog.show();
            }


        }


    }

}
