/*
 * Converts a power value between horsepower and watts, using one of three horsepower definitions.
 * One spinner picks electrical, mechanical or metric, and a second picks the source unit while a
 * label shows the target. Calculate validates the text field; convertPower then reads the field
 * and both spinners again and applies the matching factor. Reset returns each control to its
 * starting state, and onStart and onStop report the screen to analytics.
 */
package com.seltavik.ld.dict.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

public class HorsePowerWattCal extends NavigationActivity{
	
	private EditText valueInput;
	private Button calculateButton;
	private Button resetButton;
	private TextView answerText, toUnitLabel;
	private SharedPreferences preferences;
	private LinearLayout answerLayout;
	private ArrayList<String> fromUnitOptions;
	private ArrayList<String> unitOptions;
	
	private Spinner unitTypeSpinner, fromUnitSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horse_power_cal);
		valueInput = (EditText) findViewById(R.id.userval);
		answerText = (TextView) findViewById(R.id.answerEditTxt);
		calculateButton = (Button) findViewById(R.id.calculate);
		resetButton = (Button) findViewById(R.id.reset);
		unitTypeSpinner = (Spinner) findViewById(R.id.unitType);
		fromUnitSpinner = (Spinner) findViewById(R.id.fromselection);
		toUnitLabel = (TextView) findViewById(R.id.toTextView);
		toUnitLabel.setText("Watts");

		preferences = getSharedPreferences("myPref", MODE_PRIVATE);
		answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		// Kept hidden until a calculation succeeds, and hidden again by reset.
		answerLayout.setVisibility(View.INVISIBLE);
		setupToolbarAndDrawer(getIntent().getStringExtra("title"), null, null, true);
		
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		// Order matters: convertPower maps position + 1 to 1 for electrical, 2 for mechanical and
		// 3 for metric.
		unitOptions = new ArrayList<>();
		unitOptions.add("Electrical");
		unitOptions.add("Mechanical");
		unitOptions.add("Metric");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, unitOptions);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitTypeSpinner.setAdapter(dataAdapter);

		// Position 0 converts to watts and position 1 to horsepower; the "Watts" label set above
		// matches the default position 0.
		fromUnitOptions = new ArrayList<>();
		fromUnitOptions.add("HorsePower");
		fromUnitOptions.add("Watts");


		ArrayAdapter<String> fromDataAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, fromUnitOptions);
		fromDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromUnitSpinner.setAdapter(fromDataAdapter);

		fromUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			                           int position, long id) {
				if (position == 0) {
					toUnitLabel.setText("Watts");

				} else {
					toUnitLabel.setText("HorsePower");

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		calculateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A blank field gets the mandatory-field message; any other text goes on to the
				// validity checks below.
				if (valueInput.getText() != null
						&& !valueInput.getText().toString()
						.equalsIgnoreCase("")) {

					// A lone "." or a value equal to zero is rejected before any conversion, and so is
					// other text that is no number, such as a lone "-".
					try {
					if (valueInput.getText().toString()
							.equalsIgnoreCase(".")
							|| Double.parseDouble(valueInput.getText()
							.toString()) == 0) {
						showToast(getString(R.string.kmsgEnterValidValueCAlculator));
					} else {
						int selectedType = unitTypeSpinner
								.getSelectedItemPosition() + 1;

						if (selectedType == 1) {
							answerText.setText(convertPower());
						} else {
							answerText.setText(convertPower());
						}

						// Reached only after convertPower returns, so a rejected value leaves the
						// answer area as it was.
						answerLayout.setVisibility(View.VISIBLE);
					}
					} catch (NumberFormatException e) { showToast(getString(R.string.kmsgEnterValidValueCAlculator)); }

				} else {
					showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
				}

			}

		});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				answerLayout.setVisibility(View.INVISIBLE);
				answerText.setText("");
				valueInput.setText("");
				unitTypeSpinner.setSelection(0);
				fromUnitSpinner.setSelection(0);
				toUnitLabel.setText("Watts");


			}
		});

	}
	
	/**
	 * Parses the field again itself, so it relies on the caller having rejected blank and
	 * non-numeric text. Negative values pass that validation and give negative results.
	 */
	private String convertPower() {



		double userVal = Double.parseDouble(valueInput
				.getText().toString());
		int typeSelected = unitTypeSpinner.getSelectedItemPosition() + 1;

		int fromselectVal = fromUnitSpinner.getSelectedItemPosition() + 1;
		int toselectVal;
		if (fromselectVal == 1) {
			toselectVal = 1; // HorsePower to Watts
		} else {
			toselectVal = 2; // Watts to HorsePower
		}

		String convertedValue = null;

		if (typeSelected == 1) {

			if(fromselectVal == 1 && toselectVal == 1){
				// Electrical horsepower: 1 hp = 746 watts
				double value = userVal * 746;
				// The rounded value is cast to long, which drops the fraction: 1.0015 hp × 746 =
				// 747.119, rounded to 747.12, is shown as "747 watts".
				convertedValue = "" + (long) roundToTwoDecimals(value);
				convertedValue = convertedValue + " watts";
			}else if(fromselectVal == 2 && toselectVal == 2){
				// Watts to electrical horsepower
				double value = userVal / 746;
				// Keeps two decimals: 1000 W / 746 = 1.34048, rounded to 1.34, is shown as "1.34
				// hp(horse power)".
				convertedValue = "" + (float) roundToTwoDecimals(value);
				convertedValue = convertedValue + " hp(horse power)";
			}else {
				showToast("Enter requried data");
			}


		}


		if (typeSelected == 2) {

			if(fromselectVal == 1 && toselectVal == 1){

				// Mechanical horsepower: 1 hp = 745.699872 watts
				double value = userVal * 745.699872;
				// Example: 1.001 hp × 745.699872 = 746.4456, rounded to 746.45, is shown as "746
				// watts".
				convertedValue = "" + (long) roundToTwoDecimals(value);
				convertedValue = convertedValue + " watts";
			}else if(fromselectVal == 2 && toselectVal == 2){
				// Watts to mechanical horsepower
				double value = userVal / 745.699872;
				convertedValue = "" + (float) roundToTwoDecimals(value);
				convertedValue = convertedValue + " hp(horse power)";
			}else {
				showToast("Enter requried data");
			}


		}


		if (typeSelected == 3) {


			if(fromselectVal == 1 && toselectVal == 1){
				// Metric horsepower: 1 hp = 735.49875 watts
				double value = userVal * 735.49875;
				// Example: 2 hp × 735.49875 = 1470.9975, rounded to 1471.0, is shown as "1471
				// watts".
				convertedValue = "" + (long) roundToTwoDecimals(value);
				convertedValue = convertedValue + " watts";
			}else if(fromselectVal == 2 && toselectVal == 2){
				// Watts to metric horsepower
				double value = userVal / 735.49875;
				// Example: 100 W / 735.49875 = 0.13596, rounded to 0.14.
				convertedValue = "" + (float) roundToTwoDecimals(value);
				convertedValue = convertedValue + " hp(horse power)";
			}else {
				showToast("Enter requried data");
			}



		}



		// Stays null only if no type branch matched; the type spinner offers just the three
		// positions handled above.
		return  convertedValue;
	}

	private double roundToTwoDecimals(double d) {
		// Scales by 100, rounds to the nearest long and scales back. Halves round toward positive
		// infinity, so -0.125 becomes -0.12.
		return Math.round(d * 100) / 100.0d;
	}
	private void showToast(String message) {
		Toast toast = Toast
				.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	@Override
	protected void onStart() {
		try {
			// Analytics exceptions are printed and swallowed, so super.onStart still runs.
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Horsepower and watt Calculator Page");
		} catch (Exception e) {
			e.printStackTrace();
		}		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			// The tracking stop is reported before onPause, and super.onStop runs even if either
			// call throws.
			AppUtils.getInstance(this).onTrackingStop("Horsepower and watt Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}		super.onStop();
	}

}
