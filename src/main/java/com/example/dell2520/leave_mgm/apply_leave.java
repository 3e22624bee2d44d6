/*
 * A form for one leave application, whose type arrives as the leave_type extra and both titles the
 * screen and goes into the request. The three fields are URL-encoded and sent to apply_leave.php,
 * and the screen closes only when the portal answers success 1.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class apply_leave extends portal_screen {

    EditText from_date, to_date, reason;
    Button apply;
    String leave_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leave_type = getIntent().getStringExtra("leave_type");
        setup(R.layout.apply_leave, "Apply " + leave_type);

        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        reason = findViewById(R.id.reason);
        apply = findViewById(R.id.apply);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only toasts, so nothing is sent and the form stays open, as
                // LeaveTest checks.
                if (filled(from_date, to_date, reason)) {
                    send("apply_leave.php", "&leave_type=" + leave_type + "&from=" + encode(from_date)
                            + "&to=" + encode(to_date) + "&reason=" + encode(reason), new Runnable() {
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
