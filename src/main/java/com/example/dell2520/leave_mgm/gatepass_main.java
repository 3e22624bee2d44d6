/*
 * A gate-pass form: once all three fields are filled, their encoded text goes to
 * gatepass_apply.php. On success 1 it opens Gatepass_details with the user, the plant and the
 * three field values as extras and then closes, so Back from the details skips the form.
 */
package com.example.dell2520.leave_mgm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class gatepass_main extends portal_screen {

    EditText gatedate, gatetype, gatepurpose;
    Button apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.gatepass_main, "Gatepass");

        gatedate = findViewById(R.id.gatedate);
        gatetype = findViewById(R.id.gatetype);
        gatepurpose = findViewById(R.id.gatepurpose);
        apply = findViewById(R.id.apply);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled(gatedate, gatetype, gatepurpose)) {
                    send("gatepass_apply.php", "&gatedate=" + encode(gatedate) + "&gatetype=" + encode(gatetype)
                            + "&gatepurpose=" + encode(gatepurpose), new Runnable() {
                        @Override
                        public void run() {
                            // The extras carry the unencoded text, read again from the fields when
                            // success arrives, not the encoded values that were sent.
                            Intent i = new Intent(getApplicationContext(), Gatepass_details.class);
                            i.putExtra("user_name", user_name);
                            i.putExtra("plant", plant);
                            i.putExtra("gatedate", gatedate.getText().toString());
                            i.putExtra("gatepurpose", gatepurpose.getText().toString());
                            i.putExtra("gatetype", gatetype.getText().toString());
                            startActivity(i);
                            // finish comes after startActivity, so the details screen is already
                            // started when this one leaves.
                            finish();
                        }
                    });
                }
            }
        });
    }
}
