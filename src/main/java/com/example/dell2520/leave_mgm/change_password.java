/*
 * Checks three fields before sending: all filled, the new password at least three characters long,
 * and the new password equal to its confirmation. Only then are old and new URL-encoded to
 * change_password.php, and a success 1 closes the screen.
 */
package com.example.dell2520.leave_mgm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class change_password extends portal_screen {

    EditText old_pass, new_pass, confirm_pass;
    Button change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.change_password, "Change Password");

        old_pass = findViewById(R.id.old_pass);
        new_pass = findViewById(R.id.new_pass);
        confirm_pass = findViewById(R.id.confirm_pass);
        change = findViewById(R.id.change);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filled(old_pass, new_pass, confirm_pass)) {
                    return;
                }
                // the same rule as the login screen's
                if (new_pass.length() < 3) {
                    Toast.makeText(change_password.this, "Please Enter correct password", Toast.LENGTH_LONG).show();
                } else if (!new_pass.getText().toString().equals(confirm_pass.getText().toString())) {
                    Toast.makeText(change_password.this, "New password and confirmation differ", Toast.LENGTH_LONG).show();
                } else {
                    send("change_password.php", "&old=" + encode(old_pass) + "&new=" + encode(new_pass), new Runnable() {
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
