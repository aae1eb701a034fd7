/*
 * Solves a four-value relation between voltage, current, resistance and power: the user fills
 * exactly two nonzero fields and calculate derives the other two. A text watcher on each field
 * calls updateFieldStates, which disables the empty fields once two are filled. calculate resets
 * and fills the four double fields, and showResults reads them, writes all four back as text and
 * locks the form. Reset is the only path that re-enables the calculate button.
 */
package com.seltavik.ld.dict.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

public class VolCurPowActivity extends NavigationActivity {

    private Button calculateButton, resetButton;
    private EditText voltageEdit, currentEdit, resistanceEdit, powerEdit;
    /**
     * Shared scratch values between calculate and showResults, where 0.0 means "not given"; this
     * is why calculate refuses 0 as an input.
     */
    private double voltageValue, currentValue, resistanceValue, powerValue;
    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // launch state 0: restart from the splash screen
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_voltage_current_resistance_power_cal);
        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);
        voltageEdit = (EditText) findViewById(R.id.edtVoltage);
        currentEdit = (EditText) findViewById(R.id.edtCurrent);
        resistanceEdit = (EditText) findViewById(R.id.edtResistance);
        powerEdit = (EditText) findViewById(R.id.edtPower);

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

        powerValue = 0.0;
        resistanceValue = 0.0;
        currentValue = 0.0;
        voltageValue = 0.0;
        String title = getIntent().getStringExtra("title");
        setupToolbarAndDrawer(title, null, null, true);

        setupBannerAd(this, R.id.adViewLayout, R.id.adView);

        // All four watchers act only in onTextChanged, so every keystroke in any field recounts
        // the filled fields through updateFieldStates.
        voltageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateFieldStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        currentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateFieldStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resistanceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateFieldStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        powerEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateFieldStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                // calculate parses text inside its checks, so input such as "1.2.3" or "-" throws
                // here and shows the same message as the zero check; nothing is displayed in that
                // case.
                calculate();
                } catch (NumberFormatException e) { showToast(getString(R.string.kmsgEnterValidValueCAlculator)); }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setText fires a watcher, and once fewer than two fields are filled
                // updateFieldStates already re-enables the fields; the explicit enables below also
                // cover the calculate button.
                voltageEdit.setText("");
                currentEdit.setText("");
                resistanceEdit.setText("");
                powerEdit.setText("");

                voltageEdit.setEnabled(true);
                currentEdit.setEnabled(true);
                resistanceEdit.setEnabled(true);
                powerEdit.setEnabled(true);
                voltageEdit.requestFocus();
                // showResults disables this button, and only this reset handler turns it back on.
                calculateButton.setEnabled(true);
            }
        });

    }

    /**
     * Counts fields whose trimmed text is non-empty; the content is not checked, so a lone "."
     * counts as filled.
     */
    private void updateFieldStates() {
        int validCount = 0;
        if (voltageEdit.getText().toString().trim().length() > 0) {
            validCount++;
        }
        if (currentEdit.getText().toString().trim().length() > 0) {
            validCount++;
        }
        if (resistanceEdit.getText().toString().trim().length() > 0) {
            validCount++;
        }
        if (powerEdit.getText().toString().trim().length() > 0) {
            validCount++;
        }
        // With voltage and current filled, resistance and power are disabled so a third value
        // cannot be typed; deleting one of the two drops the count to 1 and all four fields are
        // enabled again.
        if (validCount >= 2) {
            if (!(voltageEdit.getText().toString().trim().length() > 0)) {
                voltageEdit.setEnabled(false);
            }
            if (!(currentEdit.getText().toString().trim().length() > 0)) {
                currentEdit.setEnabled(false);
            }
            if (!(resistanceEdit.getText().toString().trim().length() > 0)) {
                resistanceEdit.setEnabled(false);
            }
            if (!(powerEdit.getText().toString().trim().length() > 0)) {
                powerEdit.setEnabled(false);
            }
        } else {
            voltageEdit.setEnabled(true);
            currentEdit.setEnabled(true);
            resistanceEdit.setEnabled(true);
            powerEdit.setEnabled(true);
        }
    }

    private void calculate() {
        boolean isValuesValid = true;
        int numberOfValuesEntered = 0;
        // Clearing the scratch values first keeps a previous run's results from breaking the zero
        // tests that decide which pair was given.
        voltageValue = 0.0;
        currentValue = 0.0;
        resistanceValue = 0.0;
        powerValue = 0.0;

        if (voltageEdit.length() > 0) {
            // Zero is refused because 0.0 means "not given" in the branches below; negative values
            // pass. Because || short-circuits, "." is caught before it would be parsed.
            if (voltageEdit.getText().toString().equalsIgnoreCase(".") ||
                    Double.parseDouble(voltageEdit.getText().toString()) == 0.0) {
                isValuesValid = false;
            } else {
                voltageValue = Double.parseDouble(voltageEdit.getText().toString());
                numberOfValuesEntered++;
            }
        }
        if (currentEdit.length() > 0) {
            if (currentEdit.getText().toString().equalsIgnoreCase(".") ||
                    Double.parseDouble(currentEdit.getText().toString()) == 0.0) {
                isValuesValid = false;
            } else {
                currentValue = Double.parseDouble(currentEdit.getText().toString());
                numberOfValuesEntered++;
            }
        }
        if (resistanceEdit.length() > 0) {
            if (resistanceEdit.getText().toString().equalsIgnoreCase(".") ||
                    Double.parseDouble(resistanceEdit.getText().toString()) == 0.0) {
                isValuesValid = false;
            } else {
                resistanceValue = Double.parseDouble(resistanceEdit.getText().toString());
                numberOfValuesEntered++;
            }
        }
        if (powerEdit.length() > 0) {
            if (powerEdit.getText().toString().equalsIgnoreCase(".") ||
                    Double.parseDouble(powerEdit.getText().toString()) == 0.0) {
                isValuesValid = false;
            } else {
                powerValue = Double.parseDouble(powerEdit.getText().toString());
                numberOfValuesEntered++;
            }
        }
        // Invalid values are reported before the count, so one valid field plus one "0" field gets
        // the valid-value message, not "Enter two values".
        if (!isValuesValid) {
            showToast(getString(R.string.kmsgEnterValidValueCAlculator));
            return;
        }
        // Exactly two values must be entered; one value, or three or more, stops here.
        if (numberOfValuesEntered != 2) {
            showToast("Enter two values");
            return;
        }

        // Which of the scratch values are still 0.0 tells which of the six pairs was given, and
        // each branch derives the other two.
        if (voltageValue == 0.0) { // voltage is not given

            if (currentValue == 0.0) { // voltage and current is not given
                // Resistance and power were given: power 100 and resistance 4 give current 5 and
                // voltage 20. If only one of the two is negative, both square roots give NaN,
                // which is shown as text.
                currentValue = Math.sqrt(powerValue / resistanceValue);
                voltageValue = Math.sqrt(powerValue * resistanceValue);
                showResults();
            } else { // current is given
                // Current and resistance were given: current 2 and resistance 5 give voltage 10
                // and power 20.
                if (resistanceValue != 0.0) {
                    voltageValue = currentValue * resistanceValue;
                    powerValue = currentValue * currentValue * resistanceValue;
                } else { // current and power are given
                    // Current and power were given: current 2 and power 20 give voltage 10 and
                    // resistance 5.
                    voltageValue = powerValue / currentValue;
                    resistanceValue = powerValue / (currentValue * currentValue);
                }
                showResults();
            }
        } else { // voltage is given
            if (currentValue == 0.0) { // current is not given

                if (resistanceValue != 0.0) { // voltage and resistance are given
                    // Voltage and resistance were given: voltage 12 and resistance 4 give current
                    // 3 and power 36.
                    currentValue = voltageValue / resistanceValue;
                    powerValue = voltageValue * voltageValue / resistanceValue;
                } else { // voltage and power are given
                    // Voltage and power were given: voltage 12 and power 36 give current 3 and
                    // resistance 4.
                    currentValue = powerValue / voltageValue;
                    resistanceValue = voltageValue * voltageValue / powerValue;
                }
                showResults();
            } else { // voltage and current is given
                // Voltage and current were given: voltage 10 and current 2 give resistance 5 and
                // power 20.
                resistanceValue = voltageValue / currentValue;
                powerValue = voltageValue * currentValue;
                showResults();
            }
        }

    }


    private void showResults() {
        // Double.toString gives unrounded text, such as "20.0" or 1/3 with many digits. Each
        // setText fires a watcher, but all four fields are filled by then, so updateFieldStates
        // disables nothing before the explicit disables below.
        voltageEdit.setText(voltageValue + "");
        currentEdit.setText(currentValue + "");
        resistanceEdit.setText(resistanceValue + "");
        powerEdit.setText(powerValue + "");

        // Locks the button and all four fields until reset, so a finished result cannot be run
        // through calculate again.
        calculateButton.setEnabled(false);
        voltageEdit.setEnabled(false);
        currentEdit.setEnabled(false);
        resistanceEdit.setEnabled(false);
        powerEdit.setEnabled(false);
    }

    private void showToast(String m) {
        Toast t = Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    protected void onStart() {
        try {
            // Both tracking calls are inside one try, so an AppUtils failure is only printed and
            // super.onStart still runs.
            AppUtils.getInstance(VolCurPowActivity.this).onResume(this);
            AppUtils.getInstance(VolCurPowActivity.this).logEvent("Voltage-Current-Resistance-Power Calculater page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(VolCurPowActivity.this).onTrackingStop("Voltage-Current-Resistance-Power Calculater page");
            AppUtils.getInstance(VolCurPowActivity.this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
