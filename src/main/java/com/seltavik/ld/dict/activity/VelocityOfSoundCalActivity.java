/*
 * Multiplies three positive inputs (temperature, gamma and a gas value) and takes the square root.
 * The result is shown in metres per second and, scaled by 3.281, in feet per second, each rounded
 * to three decimals. The calculate button checks for blank fields, a lone ".", values that will
 * not parse, and values not greater than zero before calling calculateVelocity, which parses the
 * fields again. Reset clears all inputs and both answers.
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
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("DefaultLocale")
public class VelocityOfSoundCalActivity extends NavigationActivity {

    private SharedPreferences prefs;
    private EditText temperatureEdit, gammaEdit, gasEdit;
    private TextView metersPerSecondText, feetPerSecondText;
    private Button calculateButton, resetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // launch state 0: restart from the splash screen
        if (SplashActivity.launchState == 0) {
            // Returning right after finish keeps this instance from binding views or listeners.
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_velocity_of_sound_cal);

        temperatureEdit = (EditText) findViewById(R.id.tempvalue);
        gammaEdit = (EditText) findViewById(R.id.gammavalue);
        gasEdit = (EditText) findViewById(R.id.gasvalue);
        // answer
        metersPerSecondText = (TextView) findViewById(R.id.answerEditTxt1);
        metersPerSecondText.setMovementMethod(new ScrollingMovementMethod()); //to make textview scrollable
        feetPerSecondText = (TextView) findViewById(R.id.answerEditTxt2);
        feetPerSecondText.setMovementMethod(new ScrollingMovementMethod()); //to make textview scrollable
        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        String title = getIntent().getStringExtra("title");
        setupToolbarAndDrawer(title, null, null, true);
        flagT = false;

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditText.length() counts raw characters without trimming, so a field of only
                // spaces passes this check, fails to parse, and shows "Enter a valid value."
                // through the catch.
                if ((temperatureEdit.length() <= 0) || gammaEdit.length() <= 0 || gasEdit.length() <= 0) {
                    showToast("All the fields are mandatory.");
                } else {
                    try {
                    // The "." checks run before any parse, so a lone dot gets the valid-value
                    // message rather than a NumberFormatException.
                    if (temperatureEdit.getText().toString().equalsIgnoreCase(".") ||
                            gammaEdit.getText().toString().equalsIgnoreCase(".") ||
                            gasEdit.getText().toString().equalsIgnoreCase(".")) {
                        showToast("Enter a valid value.");
                    } else if (Double.parseDouble(temperatureEdit.getText().toString()) > 0 &&
                            Double.parseDouble(gammaEdit.getText().toString()) > 0 &&
                            Double.parseDouble(gasEdit.getText().toString()) > 0) {
                        // Reaching this point means all three fields parse and are greater than
                        // zero, so the square root in calculateVelocity always gets a positive
                        // number.
                        calculateVelocity();
                    } else {
                        showToast("Value should be greater than 0.");
                    }
                    } catch (NumberFormatException e) { showToast("Enter a valid value."); }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all five fields, both inputs and answers, and puts focus back on
                // temperature.
                temperatureEdit.setText("");
                gammaEdit.setText("");
                gasEdit.setText("");
                metersPerSecondText.setText("");
                feetPerSecondText.setText("");
                temperatureEdit.requestFocus();

            }
        });

    }

    private void showToast(String m) {
        Toast t = Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Scales by 1000, rounds to the nearest long and divides by 1000.0 to get a double; 343.2119
     * becomes 343212 and then 343.212, and halves round up.
     */
    private double roundToThousandths(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    private void calculateVelocity() {
        // Inputs 300, 1.4 and 287 give a product of 120540.
        double power = Double.parseDouble(temperatureEdit.getText().toString()) *
                Double.parseDouble(gammaEdit.getText().toString()) *
                Double.parseDouble(gasEdit.getText().toString());

        // The square root of 120540 is about 347.1887, which is shown as "347.189".
        double velocity = Math.pow(power, 0.5);

        metersPerSecondText.setText(roundToThousandths(velocity) + "");

        // Feet are scaled from the unrounded velocity (347.1887 × 3.281 ≈ 1139.126), not from the
        // rounded metres value.
        double feetPerSecond = velocity * 3.281;

        feetPerSecondText.setText(roundToThousandths(feetPerSecond) + "");
    }

    @Override
    protected void onStart() {
        try {
            // Both tracking calls are inside one try, so an AppUtils failure is only printed and
            // super.onStart still runs.
            AppUtils.getInstance(VelocityOfSoundCalActivity.this).onResume(this);
            AppUtils.getInstance(VelocityOfSoundCalActivity.this).logEvent("Velocity of Sound Calculator Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(VelocityOfSoundCalActivity.this).onTrackingStop("Velocity of Sound Calculator Page");
            AppUtils.getInstance(VelocityOfSoundCalActivity.this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
