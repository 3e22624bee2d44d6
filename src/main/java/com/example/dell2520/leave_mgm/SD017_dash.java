/*
 * Shows the leave dashboard. onCreate reads the user details and pending-count strings from the
 * launching Intent, sets a badge on each tile from those counts, and wires most tiles and buttons
 * to start another screen with the user name and plant as extras. The click listeners read the
 * fields that onCreate fills in, so onCreate must finish before any click is handled. The third
 * '/'-separated part of user_detail decides whether the FL tile is shown. A static field keeps the
 * last created instance for getInstance, and the lifecycle callbacks log and clear the queue of
 * the shared Handler.
 */
package com.example.dell2520.leave_mgm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.StringTokenizer;

public class SD017_dash extends AppCompatActivity {

	/**
	 * Gates the Log.v calls in onResume, onPause, onStop and onDestroy.
	 */
	private final static boolean VERBOSE = true;

	TextView user_det;
	String user_name;
	String user_detail;
	/**
	 * Count strings taken from the Intent; each is compared against exactly "00", which hides its
	 * badge and, on click, either warns or blocks depending on the tile.
	 */
	String pen_cl, pen_sl, pen_el, pen_oh, pen_fl, pen_elencash;
	String request;
	String plant;

	private TextView el_tile, sl_tile, cl_tile, oh_tile, request_tile,
			lwp_tile, outduty_tile, fl_tile, encash_tile, fl_image;

	private LinearLayout log_in;
	private ProgressDialog pDialog;
	Button my_history ,changepass, future;

	private static String url;

	private static final String TAG_SUCCESS = "success";

	final Context context = this;

	//this is used in Debug LOG
	private String TAG = MainActivity.class.getSimpleName();

	TextView el_badge, sl_badge, cl_badge,
			oh_badge, request_badge,
			encash_badge, fl_badge;
	int flag = 0;
	String title = "Leave Dashboard";
	String link = "pms/nbK_ps_lvmgm";
	ImageView logout_image;

	SessionManagement session1;

	// Current instance, returned by getInstance()
	static SD017_dash instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dashboard);

		// Each new onCreate overwrites this reference, and nothing in this class clears it, so
		// getInstance returns whichever instance was created last.
		instance = this;
		session1 = new SessionManagement(getApplicationContext());

		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, and every extra read here is later
		// dereferenced by equals or by the tokenizer. The launching screen must therefore supply
		// all of them.
		user_name = intent.getStringExtra("user_name");

		user_detail = intent.getStringExtra("user_detail");
		pen_cl = intent.getStringExtra("pen_cl");
		pen_sl = intent.getStringExtra("pen_sl");
		pen_el = intent.getStringExtra("pen_el");
		pen_oh = intent.getStringExtra("pen_oh");
		pen_fl = intent.getStringExtra("pen_fl");
		pen_elencash = intent.getStringExtra("pen_elencash");
		request = intent.getStringExtra("request");
		plant = intent.getStringExtra("plant");

		// user_detail is "name/type/gender/..."; only the gender is needed here
		StringTokenizer tokens = new StringTokenizer(user_detail, "/");
		// Throws NoSuchElementException if user_detail has fewer than three '/'-separated parts.
		// The third token is kept untrimmed, so "A/B/ F/X" yields " F".
		tokens.nextToken();
		tokens.nextToken();
		String user_gender = tokens.nextToken();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// setSupportActionBar, called just above, lets getSupportActionBar return this toolbar's
		// bar, so these calls can dereference it directly.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(title);

		user_det = findViewById(R.id.user_det);

		// The full user_detail string is shown unparsed, gender part included.
		user_det.setText(user_detail);

		el_tile = findViewById(R.id.myButton1);
		sl_tile = findViewById(R.id.myButton2);
		cl_tile = findViewById(R.id.myButton3);
		oh_tile = findViewById(R.id.myButton4);
		request_tile = findViewById(R.id.myButton5);
		lwp_tile = findViewById(R.id.myButton6);
		outduty_tile = findViewById(R.id.myButton7);
		fl_tile = findViewById(R.id.myButton8);
		fl_image = findViewById(R.id.img17);
		encash_tile = findViewById(R.id.myButton10);

        el_badge = findViewById(R.id.badge_notification_1);
        sl_badge = findViewById(R.id.badge_notification_2);
        cl_badge = findViewById(R.id.badge_notification_3);
        oh_badge = findViewById(R.id.badge_notification_4);
        request_badge = findViewById(R.id.badge_notification_5);
        encash_badge = findViewById(R.id.badge_notification_15);
        fl_badge = findViewById(R.id.badge_notification_17);
		my_history = findViewById(R.id.my_history);
		changepass = findViewById(R.id.changepass);
		future = findViewById(R.id.future);

		logout_image = findViewById(R.id.logout);

		// Every badge follows one rule: exactly "00" makes it INVISIBLE, which keeps its layout
		// space, and any other string is shown as-is. For example, "05" displays as "05", and "0"
		// would still show a badge.
		if (pen_el.equals("00")) {
			el_badge.setVisibility(View.INVISIBLE);
		} else {
			el_badge.setVisibility(View.VISIBLE);
			el_badge.setText(pen_el);
		}

		if (pen_sl.equals("00")) {
			sl_badge.setVisibility(View.INVISIBLE);
		} else {
			sl_badge.setVisibility(View.VISIBLE);
			sl_badge.setText(pen_sl);
		}
		if (pen_cl.equals("00")) {
			cl_badge.setVisibility(View.INVISIBLE);

		} else {
			cl_badge.setVisibility(View.VISIBLE);
			cl_badge.setText(pen_cl);
		}

		if (pen_oh.equals("00")) {
			oh_badge.setVisibility(View.INVISIBLE);
		} else {
			oh_badge.setVisibility(View.VISIBLE);
			oh_badge.setText(pen_oh);
		}

		// The match is on " F" with a leading space, so "F" on its own fails it.
		if (user_gender.equals(" F")) {
			fl_tile.setVisibility(View.VISIBLE);
			fl_image.setVisibility(View.VISIBLE);
			fl_badge.setVisibility(View.VISIBLE);
		} else {
			fl_tile.setVisibility(View.INVISIBLE);
			fl_image.setVisibility(View.INVISIBLE);
			fl_badge.setVisibility(View.INVISIBLE);
		}

		// This runs after the gender block: a non-"00" pen_fl shows only where the FL tile shows.
		if (pen_fl.equals("00") || !user_gender.equals(" F")) {
			fl_badge.setVisibility(View.INVISIBLE);
		} else {
			fl_badge.setVisibility(View.VISIBLE);
			fl_badge.setText(pen_fl);
		}

		if (request.equals("00")) {
			request_badge.setVisibility(View.INVISIBLE);
		} else {
			request_badge.setVisibility(View.VISIBLE);
			request_badge.setText(request);
		}

		if (pen_elencash.equals("00")) {
			encash_badge.setVisibility(View.INVISIBLE);
		} else {
			encash_badge.setVisibility(View.VISIBLE);
			encash_badge.setText(pen_elencash);
		}

		el_tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String leave_name = "EL";

				// When pen_el is "00" the toast warns, but the apply screen still opens, because
				// both branches build the same Intent. The SL, CL and OH tiles below behave the
				// same way.
				if (pen_el.equals("00")) {

					Toast.makeText(SD017_dash.this,
							"You don't have Sufficient EL Upto Today",
							Toast.LENGTH_LONG).show();
					Intent i1 = new Intent(getApplicationContext(),
							apply_leave.class);
					i1.putExtra("user_name", user_name);
					i1.putExtra("leave_type", leave_name);
					i1.putExtra("plant", plant);

					startActivity(i1);
				} else {
					Intent i1 = new Intent(getApplicationContext(),
							apply_leave.class);
					i1.putExtra("user_name", user_name);
					i1.putExtra("leave_type", leave_name);
					i1.putExtra("plant", plant);

					startActivity(i1);

				}

			}
		});

		sl_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "SL";

				// Same pattern as EL: a "00" count only adds a toast before apply_leave opens with
				// leave_type "SL".
				if (pen_sl.equals("00")) {

					Toast.makeText(SD017_dash.this,
							"You don't have Sufficient SL Upto Today",
							Toast.LENGTH_LONG).show();
					Intent i2 = new Intent(getApplicationContext(),
							apply_leave.class);
					i2.putExtra("user_name", user_name);
					i2.putExtra("leave_type", leave_name);
					i2.putExtra("plant", plant);

					startActivity(i2);

				} else {
					Intent i2 = new Intent(getApplicationContext(),
							apply_leave.class);
					i2.putExtra("user_name", user_name);
					i2.putExtra("leave_type", leave_name);
					i2.putExtra("plant", plant);

					startActivity(i2);
				}

			}
		});

		cl_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "CL";

				if (pen_cl.equals("00")) {

					Toast.makeText(SD017_dash.this,
							"You don't have Sufficient CL Upto Today",
							Toast.LENGTH_LONG).show();
					Intent i3 = new Intent(getApplicationContext(),
							apply_leave.class);
					i3.putExtra("user_name", user_name);
					i3.putExtra("leave_type", leave_name);
					i3.putExtra("plant", plant);

					startActivity(i3);
				} else {
					Intent i3 = new Intent(getApplicationContext(),
							apply_leave.class);
					i3.putExtra("user_name", user_name);
					i3.putExtra("leave_type", leave_name);
					i3.putExtra("plant", plant);

					startActivity(i3);
				}

			}
		});

		oh_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "OH";

				if (pen_oh.equals("00")) {

					Toast.makeText(SD017_dash.this,
							"You don't have Sufficient OH Upto Today",
							Toast.LENGTH_LONG).show();
					Intent i4 = new Intent(getApplicationContext(),
							apply_leave.class);
					i4.putExtra("user_name", user_name);
					i4.putExtra("leave_type", leave_name);
					i4.putExtra("plant", plant);


					startActivity(i4);
				} else {
					Intent i4 = new Intent(getApplicationContext(),
							apply_leave.class);
					i4.putExtra("user_name", user_name);
					i4.putExtra("leave_type", leave_name);
					i4.putExtra("plant", plant);

					startActivity(i4);
				}

			}
		});


		// The LWP and OUTDUTY tiles have no count check and always open apply_leave with their own
		// leave type.
		lwp_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "LWP";

					Intent i4 = new Intent(getApplicationContext(),
							apply_leave.class);
					i4.putExtra("user_name", user_name);
					i4.putExtra("leave_type", leave_name);
					i4.putExtra("plant", plant);

					startActivity(i4);

			}
		});

		outduty_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "OUTDUTY";

				Intent i7 = new Intent(getApplicationContext(),
						apply_leave.class);
				i7.putExtra("user_name", user_name);
				i7.putExtra("leave_type", leave_name);
				i7.putExtra("plant", plant);

				startActivity(i7);

			}
		});

		fl_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leave_name = "FL";

				// Unlike EL, SL, CL and OH, a "00" FL count shows only a short toast and opens
				// nothing. apply_leave starts only when pen_fl differs from "00".
				if (pen_fl.equals("00")) {

					Toast.makeText(SD017_dash.this,
							"You don't have Sufficient FL Upto Today",
							Toast.LENGTH_SHORT).show();

				} else {
				Intent i1 = new Intent(getApplicationContext(),
						apply_leave.class);
				i1.putExtra("user_name", user_name);
				i1.putExtra("leave_type", leave_name);
				i1.putExtra("plant", plant);

				startActivity(i1);
				}

			}
		});

		request_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request list opens only when the request count isn't "00". Its extras carry
				// no leave_type.
				if (request.equals("00")) {
					Toast.makeText(SD017_dash.this, "NO Request Pending.",
							Toast.LENGTH_LONG).show();
				} else {
				Intent i5 = new Intent(getApplicationContext(),
						request.class);
				i5.putExtra("user_name", user_name);
				i5.putExtra("plant", plant);

				startActivity(i5);
				}

			}
		});


		my_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// History, change-password and future-date screens open unconditionally with just
				// user_name and plant.
				Intent ii = new Intent(getApplicationContext(), history.class);
				ii.putExtra("user_name", user_name);
				ii.putExtra("plant", plant);

				startActivity(ii);
			}
		});

		changepass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ii = new Intent(getApplicationContext(), change_password.class);
				ii.putExtra("user_name", user_name);
				ii.putExtra("plant", plant);

				startActivity(ii);
			}
		});


		future.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ii = new Intent(getApplicationContext(), future_date.class);
				ii.putExtra("user_name", user_name);
				ii.putExtra("plant", plant);

				startActivity(ii);
			}
		});

		encash_tile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The encashment screen also receives pen_elencash, and it opens whatever that
				// count is.
				Intent i10 = new Intent(getApplicationContext(),
						leaveencashment_main.class);
				i10.putExtra("user_name", user_name);
				i10.putExtra("pen_elencash", pen_elencash);
				i10.putExtra("plant", plant);

				startActivity(i10);
			}

		});

		logout_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Logout is left entirely to SessionManagement.logoutUser; this listener
					// doesn't call finish on the activity.
					session1.logoutUser();
			}
		});



	}

	/**
	 * Returns the instance stored by the most recent onCreate, or null before any onCreate has
	 * run. The reference stays set after onDestroy.
	 */
	public static SD017_dash getInstance(){
		return instance;
	}

	/**
	 * Only the toolbar's home arrow, enabled in onCreate, is acted on, and it routes to the same
	 * close path as the back key. Returning true for every item marks all of them as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}

	/**
	 * One Handler is shared by the lifecycle methods below. Each passes null as the token, which
	 * removes all of its pending callbacks and messages.
	 */
	Handler mHandler = new Handler();

	/**
	 * super.onBackPressed is not called: the Handler queue is cleared and finish closes the screen
	 * directly.
	 */
	@Override
	public void onBackPressed() {
		mHandler.removeCallbacksAndMessages(null);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (VERBOSE) Log.v(TAG, "+ ON RESUME +");
	}

	/**
	 * Clearing the Handler in onPause, onStop and onDestroy means nothing queued on it runs after
	 * the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (VERBOSE) Log.v(TAG, "- ON PAUSE -");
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
