/*
 * Computes a resistor's value from its colour bands. Three spinners give the first digit, the
 * second digit and the multiplier, a fourth gives the tolerance, and each list starts with a
 * placeholder at position 0. calculateResistance maps the selected positions through the
 * digitValues, multipliers and toleranceLabels tables built in initValues, then writes the value
 * and the tolerance to two text views. Reset returns every spinner to its placeholder, and screen
 * start and stop are reported to AppUtils for tracking.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ResistanceColorCodeCalActivity extends NavigationActivity {
    private ArrayList<String> strip1Values;
    private ArrayList<String> strip2Values;
    private ArrayList<String> strip3Values;
    private ArrayList<String> toleranceValues;
    private ArrayList<String> digitValues;
    private ArrayList<Integer> multipliers;
    private ArrayList<String> toleranceLabels;
    private Spinner strip1Spinner, strip2Spinner, strip3Spinner, toleranceSpinner;
    private SharedPreferences prefs;

    private Button calculateButton, resetButton;
    private TextView answerText1, answerText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();

        // When SplashActivity.launchState is 0 the screen hands off to the splash screen and
        // returns before any layout or view setup.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_resistor_color_code_cal);

        answerText1 = (TextView) findViewById(R.id.answerEditTxt1);
        answerText2 = (TextView) findViewById(R.id.answerEditTxt2);
        calculateButton = (Button) findViewById(R.id.calculate);
        resetButton = (Button) findViewById(R.id.reset);

        strip1Spinner = (Spinner) findViewById(R.id.strip1);
        strip2Spinner = (Spinner) findViewById(R.id.strip2);
        strip3Spinner = (Spinner) findViewById(R.id.strip3);
        toleranceSpinner = (Spinner) findViewById(R.id.tolerance);

        setupBannerAd(this, R.id.adViewLayout, R.id.adView);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);


        String selectedTerm = getIntent().getStringExtra("title");

        setupToolbarAndDrawer(selectedTerm, null, null, true);
        flagT = false;
        // The tables must exist before the adapters below wrap them.
        initValues();

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, strip1Values);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, strip2Values);
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, strip3Values);
        ArrayAdapter<String> toleranceAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, toleranceValues);

        strip1Spinner.setAdapter(dataAdapter1);
        strip2Spinner.setAdapter(dataAdapter2);
        strip3Spinner.setAdapter(dataAdapter3);
        toleranceSpinner.setAdapter(toleranceAdapter);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateResistance();
            }
        });
        // Reset selects each placeholder and clears both answers, leaving the screen as it was on
        // first open.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strip1Spinner.setSelection(0);
                strip2Spinner.setSelection(0);
                strip3Spinner.setSelection(0);
                toleranceSpinner.setSelection(0);

                answerText1.setText("");
                answerText2.setText("");

            }
        });

    }

    /**
     * Computes the resistance shown by the Calculate button.
     */
    private void calculateResistance() {
        String result = "";
        // Positions are read raw, and position 0 is the placeholder in every spinner, so each
        // table lookup below except the tolerance one subtracts one.
        int ans1 = strip1Spinner.getSelectedItemPosition();
        int ans2 = strip2Spinner.getSelectedItemPosition();
        int ans3 = strip3Spinner.getSelectedItemPosition();
        int toleranceVal = toleranceSpinner.getSelectedItemPosition();

        // Digits are joined as text: Brown (position 2) then Black (position 1) give "1" and "0",
        // so result becomes "10".
        if (ans1 > 0)
            result += digitValues.get(ans1 - 1);
        if (ans2 > 0)
            result += digitValues.get(ans2 - 1);
        // The multiplier is applied only when at least one digit was picked; with no digits the
        // result stays empty and falls through to "0".
        if (ans3 > 0 && result.length() > 0) {
            // multipliers has ten entries, so positions 9 and 10 (Gold, Silver) take the division
            // branch: "10" with Gold gives 10 / 10.0, written as "1.0", while Red at position 3
            // multiplies by multipliers.get(2), 100, giving "1000". The integer branch stays
            // within int range, as the largest case, 99 times 10000000, is 990000000.
            int resVal = Integer.parseInt(result);
            // Gold and silver bands divide the value instead of multiplying it
            if (ans3 > multipliers.size() - 2)
                result = ""
                        + (resVal / multipliers.get(ans3 - 1).doubleValue());
            else
                result = ""
                        + (resVal * multipliers.get(ans3 - 1));
        }
        // Reached when neither digit spinner has a colour selected.
        if (result.length() == 0)
            result = "0";

        answerText1.setText(result + " ohms");
        // Tolerance uses its position directly, so the placeholder and None both show 20%, Silver
        // shows 10% and Gold 5%.
        answerText2.setText(toleranceLabels.get(toleranceVal));

    }

    @Override
    protected void onStart() {
        // An exception from tracking is only printed, so it does not stop the screen from
        // starting, and super.onStart runs either way.
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logEvent("Resistance Color Code Calculator Page");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {

            AppUtils.getInstance(this).onTrackingStop("Resistance Color Code Calculator Page");
            AppUtils.getInstance(this).onPause(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Builds the spinner labels and the lookup tables in spinner order; every label list begins
     * with its placeholder, which the lookups account for.
     */
    private void initValues() {
        strip1Values = new ArrayList<String>();
        strip1Values.add("Strip 1");
        strip1Values.add("Black ");
        strip1Values.add("Brown");
        strip1Values.add("Red");
        strip1Values.add("Orange");
        strip1Values.add("Yellow");
        strip1Values.add("Green");
        strip1Values.add("Blue");
        strip1Values.add("Violet");
        strip1Values.add("Gray");
        strip1Values.add("White");

        strip2Values = new ArrayList<String>();
        strip2Values.add("Strip 2");
        strip2Values.add("Black ");
        strip2Values.add("Brown");
        strip2Values.add("Red");
        strip2Values.add("Orange");
        strip2Values.add("Yellow");
        strip2Values.add("Green");
        strip2Values.add("Blue");
        strip2Values.add("Violet");
        strip2Values.add("Gray");
        strip2Values.add("White");

        // The third band ends in Gold and Silver instead of Gray and White, lining up with the
        // last two multipliers entries.
        strip3Values = new ArrayList<String>();
        strip3Values.add("Strip 3");
        strip3Values.add("Black ");
        strip3Values.add("Brown");
        strip3Values.add("Red");
        strip3Values.add("Orange");
        strip3Values.add("Yellow");
        strip3Values.add("Green");
        strip3Values.add("Blue");
        strip3Values.add("Violet");
        strip3Values.add("Gold");
        strip3Values.add("Silver");

        toleranceValues = new ArrayList<String>();
        toleranceValues.add("Tolerance");
        toleranceValues.add("None");
        toleranceValues.add("Silver");
        toleranceValues.add("Gold");

        // The index is band position minus one, so Black (position 1) maps to "0" and White
        // (position 10) to "9".
        digitValues = new ArrayList<String>();
        digitValues.add("0");
        digitValues.add("1");
        digitValues.add("2");
        digitValues.add("3");
        digitValues.add("4");
        digitValues.add("5");
        digitValues.add("6");
        digitValues.add("7");
        digitValues.add("8");
        digitValues.add("9");

        // The first eight entries are the powers of ten for Black through Violet; the last two, 10
        // and 100, are the divisors for Gold and Silver.
        multipliers = new ArrayList<Integer>();
        multipliers.add(1);
        multipliers.add(10);
        multipliers.add(100);
        multipliers.add(1000);
        multipliers.add(10000);
        multipliers.add(100000);
        multipliers.add(1000000);
        multipliers.add(10000000);
        multipliers.add(10);
        multipliers.add(100);

        // Indexed by tolerance spinner position with no offset, so it holds one entry per spinner
        // item, placeholder included.
        toleranceLabels = new ArrayList<String>();
        toleranceLabels.add("20%");
        toleranceLabels.add("20%");
        toleranceLabels.add("10%");
        toleranceLabels.add("5%");

    }

}
