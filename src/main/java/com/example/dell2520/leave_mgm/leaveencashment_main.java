/*
 * Shows the encashable EL balance passed in as the pen_elencash extra and sends the typed day
 * count to leave_encash.php, closing the screen on success 1.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class leaveencashment_main extends portal_screen {

    TextView balance;
    EditText days;
    Button encash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.leaveencashment_main, "Leave Encashment");

        balance = findViewById(R.id.balance);
        days = findViewById(R.id.days);
        encash = findViewById(R.id.encash);

        // The value is shown as passed in, not fetched; without the extra the label reads
        // "Encashable EL: null".
        balance.setText("Encashable EL: " + getIntent().getStringExtra("pen_elencash"));

        encash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filled checks only that the field is not empty; any limit on days is left to the
                // portal's answer.
                if (filled(days)) {
                    send("leave_encash.php", "&days=" + encode(days), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
