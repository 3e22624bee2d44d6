/*
 * Subclasses call setup first in onCreate: it installs the Toolbar and reads the user_name and
 * plant extras that every later request URL carries. call fetches a portal page on an AsyncTask
 * through HttpHandler and passes the body to an answer callback on the main thread, turning a null
 * body or any JSONException into one toast. send adds form handling on top of call, reading the
 * message and success fields from the body.
 */
package com.example.dell2520.leave_mgm;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the screens added beside the first ones share: the Toolbar with its back arrow, the
 * user_name and plant extras, and one call to a page of the leave portal.
 */
public abstract class portal_screen extends AppCompatActivity {

    /**
     * The path segment between host and page; every request URL shares it.
     */
    String link = "pms/nbK_ps_lvmgm";
    String user_name, plant;

    private String TAG = getClass().getSimpleName();

    /**
     * Throwing JSONException from with sends the body to call's error toast instead of crashing
     * the screen.
     */
    interface answer {
        void with(String jsonStr) throws JSONException;
    }

    void setup(int layout, String title) {
        setContentView(layout);
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        plant = intent.getStringExtra("plant");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each layout passed in must contain R.id.toolbar, or getSupportActionBar returns null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    // True when every field holds something; else a toast.
    boolean filled(EditText... fields) {
        for (EditText field : fields) {
            // Stops at the first empty field, so several empty fields still give one toast.
            if (field.length() < 1) {
                Toast.makeText(this, "Please fill all the fields", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    static String encode(EditText field) {
        try {
            return URLEncoder.encode(field.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    // GETs page?user=…<query>&plant=… in the background and hands the answer to done.
    void call(final String page, final String query, final answer done) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // query must begin with & to follow user; for user 1001 and query &days=2 the URL
                // ends page?user=1001&days=2&plant= followed by the plant.
                String url = "https://leave-portal.example/" + link + "/" + page + "?user=" + user_name + query + "&plant=" + plant;
                return new HttpHandler().makeServiceCall(url);
            }

            @Override
            protected void onPostExecute(String jsonStr) {
                Log.e(TAG, "Response from url: " + jsonStr);
                try {
                    // A failed fetch goes to the same toast as a bad body, so with never receives
                    // null.
                    if (jsonStr == null) {
                        throw new JSONException("no answer");
                    }
                    done.with(jsonStr);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Couldn't get json from server.", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    // Sends a form: the portal's message as a toast, then success runs when the portal accepted it.
    void send(String page, String query, final Runnable success) {
        call(page, query, new answer() {
            @Override
            public void with(String jsonStr) throws JSONException {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Toast.makeText(portal_screen.this, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                // A missing success field throws after the message toast has shown, and the
                // Runnable is skipped.
                if (jsonObj.getInt("success") == 1) {
                    success.run();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen, returning to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
