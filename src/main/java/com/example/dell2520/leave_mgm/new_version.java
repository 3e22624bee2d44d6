/*
 * Only sets its layout and, unlike the portal screens, has no toolbar setup, extras or portal
 * call.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Shown when the portal answers that this version of the app is out of date.
public class new_version extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_version);
    }
}
