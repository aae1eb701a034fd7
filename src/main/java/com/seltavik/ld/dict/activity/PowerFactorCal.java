/*
 * Computes a power factor from real and reactive power typed by the user and shows it rounded to
 * four decimals. The calculate handler checks that both fields are filled, parse as numbers and
 * are non-zero before calling calculatePowerFactor, which reads and parses both fields again.
 * Reset hides the answer and clears the inputs. onStart and onStop report the page to the app's
 * analytics helper.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

public class PowerFactorCal extends NavigationActivity {

    private EditText reactivePowerInput;
    private EditText realPowerInput;
    private Button calculateButton;
    private Button resetButton;
    private TextView answerText;
    private LinearLayout answerLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_factor_cal);

        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);
        answerText = (TextView) findViewById(R.id.answerEditTxt);
        answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        // The answer row stays hidden until a valid calculation, and reset hides it again.
        answerLayout.setVisibility(View.INVISIBLE);
        realPowerInput = (EditText) findViewById(R.id.realpowerval);
        reactivePowerInput = (EditText) findViewById(R.id.reactivepowerval);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        setupToolbarAndDrawer(getIntent().getStringExtra("title"), null, null, true);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);

        calculateButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Blank or whitespace-only input in either field gets the mandatory-fields message
                // rather than the invalid-value one.
                if ((reactivePowerInput.getText().toString().trim().length() > 0)
                        && (realPowerInput.getText().toString().trim().length() > 0)) {

                    // A lone dot is checked first because parsing it would throw; zero in either
                    // field is rejected too, so the denominator below is never zero. Other text that is
                    // no number, such as a lone "-", gets the same message.
                    try {
                    if (reactivePowerInput.getText().toString().equalsIgnoreCase(".")
                            || realPowerInput.getText().toString().equalsIgnoreCase(".")
                            || Double.parseDouble(reactivePowerInput.getText().toString()) == 0
                            || Double.parseDouble(realPowerInput.getText().toString()) == 0) {

                        showToast(getString(R.string.kmsgEnterValidValueCAlculator));

                    } else {
                        answerLayout.setVisibility(View.VISIBLE);
                        // The double is shown with Java's default conversion, so a result of 0.6
                        // appears as "0.6" and 1 as "1.0".
                        answerText.setText(calculatePowerFactor() + "");
                    }
                    } catch (NumberFormatException e) { showToast(getString(R.string.kmsgEnterValidValueCAlculator)); }
                } else {
                    showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
                }

            }
        });

        resetButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                answerLayout.setVisibility(View.INVISIBLE);
                answerText.setText("");
                reactivePowerInput.setText("");
                realPowerInput.setText("");
            }
        });


    }

    /**
     * Shows msg as a long toast centred on the screen.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Scales by 10000, rounds to the nearest long and scales back, e.g. 0.123456 becomes 1234.56,
     * rounds to 1235 and returns 0.1235.
     */
    private double roundToFourDecimals(double d) {
        return Math.round(d * 10000) / (double) 10000;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onStart() {
        // Analytics errors are printed and ignored so the lifecycle call below always runs.
        try{
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logEvent((getString(R.string.power_factor_calculator)) + " PAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            // Matches the onResume call made in onStart.
            AppUtils.getInstance(this).onTrackingStop((getString(R.string.power_factor_calculator)) + " Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    // Power factor = real power / apparent power, rounded to four decimals
    private double calculatePowerFactor() {
        double reactivePower;
        double realPower;
        double cosTheta;
        double powerfactor;
        // The click handler has already checked that both fields parse and are non-zero, so these
        // parses do not throw when reached from there.
        reactivePower = Double.parseDouble(reactivePowerInput.getText().toString());
        System.out.println("All the fields are mandatory.");
        realPower = Double.parseDouble(realPowerInput.getText().toString());

        // Apparent power is the hypotenuse of real and reactive power, e.g. real 3 and reactive 4
        // give sqrt(9 + 16) = 5 and cosTheta = 0.6. The reactive sign cancels in the square, while
        // a negative real power gives a negative result.
        cosTheta = realPower / Math.sqrt(reactivePower * reactivePower + realPower * realPower);

        powerfactor = roundToFourDecimals((cosTheta));
        return powerfactor;
    }
}
