/*
 * Runs two separate calculators on one screen: torque from force and distance, and force from
 * torque and distance. onCreate sends the user back to the splash screen when the launch state is
 * 0. Otherwise it binds the views, sets up the banner ad and toolbar, and wires four buttons. Each
 * calculate button checks only its own pair of fields before calling computeTorque or
 * computeForce, and each reset button clears only its own pair. onStart and onStop report the page
 * to AppUtils tracking, and any exception there is only printed.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("DefaultLocale")
public class TorquePowerCalActivity extends NavigationActivity {

    private SharedPreferences prefs;
    private EditText forceEdit, distanceEdit,torqueEdit,distanceEdit1;
    private TextView forceAnswer,torqueAnswer;
    private Button calculateButton, resetButton,forceCalculateButton,forceResetButton;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // launch state 0: restart from the splash screen
        if (SplashActivity.launchState == 0) {
            // Returning right after finish stops the rest of onCreate from running, so this
            // instance binds no views and attaches no listeners.
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_torque_power_cal);

        distanceEdit = (EditText) findViewById(R.id.distanceEdit);
        distanceEdit1 = (EditText) findViewById(R.id.distanceEdit1);
        forceEdit = (EditText) findViewById(R.id.forceEdit);
        torqueEdit = (EditText) findViewById(R.id.torqueEdit);
        // answerEditTxt
        forceAnswer = (TextView) findViewById(R.id.answerEditTxt2);
        forceAnswer.setMovementMethod(new ScrollingMovementMethod()); //to make textview scrollable
        torqueAnswer = (TextView) findViewById(R.id.answerEditTxt1);
        torqueAnswer.setMovementMethod(new ScrollingMovementMethod()); //to make textview scrollable
        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);
        forceCalculateButton = (Button) findViewById(R.id.calculate1);
        forceResetButton = (Button) findViewById(R.id.reset1);
        adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        setupBannerAd(this,R.id.adViewLayout,R.id.adView);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        String title = getIntent().getStringExtra("title");
        setupToolbarAndDrawer(title, null, null, true);
        flagT = false;

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before its length is checked, so a field holding only spaces
                // counts as blank.
                if ((forceEdit.getText().toString().trim().length() <= 0) || distanceEdit.getText().toString().trim().length() <= 0) {
                    showToast("Fields cannot be left blank");
                } else {
                    // A lone "." gets past the blank check but cannot be parsed, so it gets its
                    // own message here; other bad text such as "1.2.3" reaches the
                    // NumberFormatException catch instead.
                    if (forceEdit.getText().toString().trim().equalsIgnoreCase(".") || distanceEdit.getText().toString().trim().equalsIgnoreCase(".")) {
                        showToast("Enter appropriate value");
                    } else {
                        try {
                        // Double.parseDouble ignores leading and trailing whitespace, so the
                        // untrimmed text parses the same as the trimmed text tested above; force
                        // 2.5 and distance 4 display "10.0 Nm".
                        String torque = computeTorque(Double.parseDouble(forceEdit.getText().toString()),Double.parseDouble(distanceEdit.getText().toString()));
                        torqueAnswer.setText(torque+" Nm");
                        } catch (NumberFormatException e) { showToast("Enter appropriate value"); }
                    }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the torque pair and its answer are cleared; whatever is in the force
                // calculator stays, and focus goes back to the force field.
                distanceEdit.setText("");
                torqueAnswer.setText("");
                forceEdit.setText("");
                forceEdit.requestFocus();

            }
        });

        forceCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((torqueEdit.getText().toString().trim().length() <= 0) || distanceEdit1.getText().toString().trim().length() <= 0) {
                    showToast("Fields cannot be left blank");
                } else {
                    try {
                    // Parsing the distance inside this condition can throw, which is why the try
                    // wraps the whole if. Because || short-circuits, the parse runs only after
                    // both "." checks pass, and a distance of "0" or "0.00" is refused here.
                    if (torqueEdit.getText().toString().trim().equalsIgnoreCase(".") || distanceEdit1.getText().toString().trim().equalsIgnoreCase(".") || Double.parseDouble(distanceEdit1.getText().toString()) == 0) {
                        showToast("Enter appropriate value");
                    } else {
                        // The distance is used as a divisor, so a distance of 0 is refused above
                        // with the lone ".".
                        String force = computeForce(Double.parseDouble(torqueEdit.getText().toString()),Double.parseDouble(distanceEdit1.getText().toString()));
                        // Torque 10 with distance 4 displays "2.5 N".
                        forceAnswer.setText(force+" N");
                    }
                    } catch (NumberFormatException e) { showToast("Enter appropriate value"); }
                }
            }
        });

        forceResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the force pair and its answer are cleared; focus moves to this pair's
                // distance field.
                torqueEdit.setText("");
                forceAnswer.setText("");
                distanceEdit1.setText("");
                distanceEdit1.requestFocus();

            }
        });

    }

    /**
     * Returns force × distance narrowed to float before it is turned into text, so the display
     * shows float precision. For example, 2.5 × 4 gives "10.0".
     */
    private String computeTorque(double force, double distance) {
        // Narrowing to float means a product beyond float range, such as 1e30 × 1e30, becomes
        // "Infinity" even though the double value is finite.
        return (float) (force * distance) + "";

    }

    /**
     * Returns torque ÷ distance narrowed to float. For example, 10 ÷ 4 gives "2.5", and 1 ÷ 3
     * gives "0.33333334".
     */
    private String computeForce(double torque, double distance) {
        // Nothing checks the sign, so a negative torque or distance gives a negative force.
        return (float) (torque / distance) + "";

    }

    /**
     * Uses the application context and a long duration for the toast.
     */
    private void showToast(String m) {
        Toast t = Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG);
        // OR-ing CENTER with itself is still CENTER, so the toast appears in the middle of the
        // screen with no offset.
        t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    protected void onStart() {
        // Both tracking calls are inside one try, so a failure in AppUtils only prints a stack
        // trace and super.onStart still runs.
        try {
            AppUtils.getInstance(TorquePowerCalActivity.this).onResume(this);
            AppUtils.getInstance(TorquePowerCalActivity.this).logEvent("Torque Power Calculator Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            // Stops tracking under the same page name that onStart passed to logEvent, then calls
            // onPause before super.onStop.
            AppUtils.getInstance(TorquePowerCalActivity.this).onTrackingStop("Torque Power Calculator Page");
            AppUtils.getInstance(TorquePowerCalActivity.this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
