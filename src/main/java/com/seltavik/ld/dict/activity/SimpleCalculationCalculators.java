/*
 * Lets the user enter a count of up to 100 resistors or capacitors, builds one numeric input per
 * part, and shows the series or parallel total selected by the "title" intent extra. The count
 * field's watcher rebuilds the inputs through buildInputFields. The calculate button runs
 * calculateTotal and then reads the hasError flag that calculateTotal leaves behind, and reset
 * clears everything. addInputField and calculateTotal both compare the title against four string
 * resources, so the labels, units and formula all come from it.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

/**
 * Activity whose screen state lives in its fields: inputFields holds the current per-part inputs,
 * and hasError carries the validity of the last calculation from calculateTotal to the click
 * handler.
 */
public class SimpleCalculationCalculators extends NavigationActivity{
	private String calculatorTitle = "";
	private LinearLayout layoutsContainer, answerLayout;
	/**
	 * Null until a positive count has been entered; each rebuild replaces the whole array.
	 */
	private EditText[] inputFields;
	private Button calculateButton,resetButton;
	private EditText noOfLayoutsInput;
	private TextView answerText,totalLayoutsText;
	/**
	 * Written only by calculateTotal: true after the first blank or invalid entry, false once a
	 * valid entry has been read.
	 */
	private boolean hasError=false;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// When launchState is 0 the activity hands off to the splash screen and returns before
		// setContentView, so none of the views below are looked up.
		if(SplashActivity.launchState==0)
		{
			AppUtils.redirectToSplash(this);
			finish();

			return;
		}
		setContentView(R.layout.activity_simple_calculators);
		noOfLayoutsInput = (EditText) findViewById(R.id.noOfLayouts);
		layoutsContainer = (LinearLayout) findViewById(R.id.allViews);
		calculateButton = (Button) findViewById(R.id.calculate);
		resetButton = (Button) findViewById(R.id.reset);
		answerText = (TextView) findViewById(R.id.answerEditTxt);
		totalLayoutsText = (TextView) findViewById(R.id.totallayoutstextview);
		answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		// The answer area starts hidden and is shown again only by a calculation that ends without
		// an error.
		answerLayout.setVisibility(View.INVISIBLE);
		preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
		// The intent must carry a title extra, because the contains call below needs a non-null
		// string.
		calculatorTitle = getIntent().getStringExtra("title");
		// The title extra selects both the labels and, in calculateTotal, the formula, so it must match
		// one of the four calculator strings.
		if(calculatorTitle.contains("Resistor")){
			totalLayoutsText.setText("No. of Resistors :");
		}else{
			totalLayoutsText.setText("No. of Capacitors :");
		}


		setupToolbarAndDrawer(calculatorTitle, null,null, true);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		noOfLayoutsInput
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

						// Accepts counts from 1 to 100. A value such as "0100" parses to 100 but
						// is four characters long, so it is rewritten as "100"; that setText fires
						// this listener again, which builds the inputs for 100.
						if (noOfLayoutsInput.length() > 0 && Integer.parseInt(noOfLayoutsInput.getText().toString()) > 0 && Integer.parseInt(noOfLayoutsInput.getText().toString()) <= 100) {
							if(noOfLayoutsInput.length()>3){
								noOfLayoutsInput.setText("100");
								if(calculatorTitle.contains("Resistor")){
									showToast("Number of resistors can't be greater than 100");
								}else{
									showToast("Number of capacitors can't be greater than 100");
								}
							}

							buildInputFields(Integer.parseInt(noOfLayoutsInput
									.getText().toString()));

						} else {
							// Clearing the field removes the inputs. A count of 0 fails both
							// checks and leaves the existing inputs in place.
							if (noOfLayoutsInput.length() == 0) {
								layoutsContainer.removeAllViews();
							}
							// For a count above 100 the last character is dropped, e.g. "101"
							// becomes "10"; the setText re-enters this listener, which then builds
							// ten inputs.
							if (noOfLayoutsInput.length() > 0 && Integer.parseInt(noOfLayoutsInput.getText().toString()) > 0 && Integer.parseInt(noOfLayoutsInput.getText().toString()) > 100) {

								// drop the last typed character to stay within the limit
								String input = noOfLayoutsInput.getText().toString();
								String sizeTo2Char = input.substring(0, input.length() - 1);
								noOfLayoutsInput.setText(sizeTo2Char);
								if(calculatorTitle.contains("Resistor")){
									showToast("Number of resistors can't be greater than 100");
								}else{
									showToast("Number of capacitors can't be greater than 100");
								}

							}
						}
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
			public void onClick(View v) {
				String answer = "";
				// Only a non-empty, positive count runs a calculation; otherwise a toast asks for
				// the count.
				if (noOfLayoutsInput.getText().toString().trim().length() > 0
						&& Integer.parseInt(noOfLayoutsInput.getText()
						.toString()) > 0) {
					answerLayout.setVisibility(View.VISIBLE);
					String unit = "";
					// The unit depends only on whether the title contains "Resistor": Ohms for
					// resistors, nF for capacitors.
					if(calculatorTitle.contains("Resistor")){
						unit = "Ohms";
					}else {
						unit = "nF";
					}
					answerLayout.setVisibility(View.VISIBLE);
					if (calculatorTitle.equalsIgnoreCase(getString(R.string.series_resistor_calculator))) {
						// Only the series resistor result is rounded to a whole number; the other
						// three calculators show three decimals from calculateTotal.
						answer = Math.round(calculateTotal()) + " "+unit;
						if (!hasError) {
							answerText.setText(answer);
						} else {
							answerLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						answer = calculateTotal() + " "+unit;
					}

					// hasError is set inside calculateTotal, so it must be read after calculateTotal returns and
					// never before.
					if(!hasError){
						answerText.setText(answer);
					}else{
						answerLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					if(calculatorTitle.contains("Resistor")){
						showToast("Enter number of resistors");
					}else{
						showToast("Enter number of capacitors");
					}
				}
			}
		});

		// Emptying the count field also fires the watcher's empty branch, which clears the
		// container a second time.
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				layoutsContainer.removeAllViews();
				noOfLayoutsInput.setText("");
				answerText.setText("");
				answerLayout.setVisibility(View.INVISIBLE);
			}
		});
	}
	/**
	 * Rounds half up to three decimals, e.g. 1.23456 becomes 1234.56, then 1235, then 1.235.
	 */
	private double roundToThreeDecimals(double number) {
        return ((double) Math.round(number * 1000)) / 1000;
    }

	// On an invalid or missing entry the running total is discarded before the result is computed.
	private double calculateTotal() {
		// Only the parallel resistor branch stores into this variable; the other branches return
		// their own values directly, and a title matching none of the four yields 0.
		double parallel = 0;
		// Series capacitors: the result is the reciprocal of the sum of reciprocals, e.g. 2 nF and
		// 2 nF give 1/(0.5 + 0.5) = 1.0 nF.
		if (calculatorTitle.equalsIgnoreCase(getString(R.string.series_capacitor_calculator))) {
			double lower = 0;
			// The loop bound re-reads the count field, so inputFields must have at least that many
			// entries, as buildInputFields provides.
			for (int i = 0; i < Integer.parseInt(noOfLayoutsInput.getText()
					.toString()); i++) {
				// In each loop, 0 means the field is missing or blank. -1 means it holds ".", a
				// value of zero or less, or text that does not parse. Neither marker can match an
				// accepted entry, because only values above zero are kept.
				double enteredValue = 0;

				if (inputFields[i] != null && !inputFields[i].getText().toString().equalsIgnoreCase("")) {
					try {
						if(inputFields[i].getText().toString().equalsIgnoreCase(".") || Double.parseDouble(inputFields[i].getText().toString()) <= 0){
							enteredValue = -1;
						} else {
							enteredValue = Double.parseDouble(inputFields[i].getText().toString());
						}
					} catch (NumberFormatException e) {
						enteredValue = -1;
					}
				}
				// The first bad entry shows a toast, sets hasError and ends the loop; later fields
				// are not checked.
				if (enteredValue == 0) {
					showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
					hasError = true;
					lower = 0;
					break;
				} else if (enteredValue == -1) {
					showToast(getString(R.string.kmsgEnterValidValueCAlculator));
					hasError = true;
					lower = 0;
					break;
				} else {
					hasError = false;
				}

				lower += 1 / enteredValue;

			}
			// After a break lower is 0, but the returned value is not shown, because the click
			// handler hides the answer while hasError is set.
			return roundToThreeDecimals(1 / lower);

		} else if (calculatorTitle.equalsIgnoreCase(getString(R.string.series_resistor_calculator))) {
			// The System.out calls only write to standard output and do not affect the result.
			System.out.println("Enter total number of resistors");
			// Sum of the entered values; the caller rounds it to a whole number.
			double upper = 0;
			for (int i = 0; i < Integer.parseInt(noOfLayoutsInput.getText()
					.toString()); i++) {
				double enteredValue = 0;

				if (inputFields[i] != null && !inputFields[i].getText().toString().equalsIgnoreCase("")) {

					try {
						if(inputFields[i].getText().toString().equalsIgnoreCase(".") ||  Double.parseDouble(inputFields[i].getText().toString()) <= 0){
							enteredValue = -1;
						} else {
							enteredValue = Double.parseDouble(inputFields[i].getText().toString());
						}
					} catch (NumberFormatException e) {
						enteredValue = -1;
					}
				}
				if (enteredValue == 0) {
					showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
					hasError = true;
					upper = 0;
					break;
				} else if (enteredValue == -1) {
					showToast(getString(R.string.kmsgEnterValidValueCAlculator));
					hasError = true;
					upper = 0;
					break;
				} else {
					hasError = false;
				}
				upper += enteredValue;

			}
			System.out
					.println(upper);
			return upper;
		}
		else if (calculatorTitle.equalsIgnoreCase(getString(R.string.parallel_capacitor_calculator))) {
			System.out.println("Enter total number of capacitors");
			double upper = 0;
			for (int i = 0; i < Integer.parseInt(noOfLayoutsInput.getText()
					.toString()); i++) {
				double enteredValue = 0;

				if (inputFields[i] != null && !inputFields[i].getText().toString().equalsIgnoreCase("")) {
					try {
						if(inputFields[i].getText().toString().equalsIgnoreCase(".") || Double.parseDouble(inputFields[i].getText().toString()) <= 0){
							enteredValue = -1;
						} else{
							enteredValue = Double.parseDouble(inputFields[i].getText().toString());
						}
					} catch (NumberFormatException e) {
						enteredValue = -1;
					}
				}if (enteredValue == 0) {
					showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
					hasError = true;
					upper = 0;
					break;
				} else if (enteredValue == -1) {
					showToast(getString(R.string.kmsgEnterValidValueCAlculator));
					hasError = true;
					upper = 0;
					break;
				} else {
					hasError = false;
				}
				upper += enteredValue;

			}
			System.out.println(roundToThreeDecimals(upper));
			return roundToThreeDecimals(upper);

		}else if (calculatorTitle.equalsIgnoreCase(getString(R.string.parallel_resistor_calculator))) {
			System.out.println("Enter total number of resistors");
			double upper = 0D;
			for (int i = 0; i < Integer.parseInt(noOfLayoutsInput.getText()
					.toString()); i++) {
				double enteredValue = 0;
				System.out.println("Enter resistor value for "+(i+1));
				if (inputFields[i] != null && !inputFields[i].getText().toString().equalsIgnoreCase("")) {
					try {
						if(inputFields[i].getText().toString().equalsIgnoreCase(".") || Double.parseDouble(inputFields[i].getText().toString()) <= 0){
							enteredValue = -1;
						} else {
							enteredValue = Double.parseDouble(inputFields[i].getText().toString());
						}
					} catch (NumberFormatException e) {
						enteredValue = -1;
					}
				}
				if (enteredValue == 0) {
					showToast(getString(R.string.kmsgMandatoryFieldsCalculator));
					hasError = true;
					upper = 0;
					break;
				} else if (enteredValue == -1) {
					showToast(getString(R.string.kmsgEnterValidValueCAlculator));
					hasError = true;
					upper = 0;
					break;
				} else {
                    hasError = false;
                }
				upper += 1/enteredValue;

			}
			upper=1/upper;
            parallel = roundToThreeDecimals(upper);
			System.out.println(roundToThreeDecimals(upper));
		}return parallel;
	}

	/**
	 * Shows a long toast centred on screen, using the application context.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onStart() {
		// The analytics calls are wrapped, so any exception is printed and the method still
		// reaches super.onStart.
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Serial Parallel Calculators Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stops tracking under the same page name that onStart logged, then pauses.
		try {
			AppUtils.getInstance(this).onTrackingStop("Serial Parallel Calculators Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * Replaces inputFields with a new array sized to the count. calculateTotal indexes this array up to
	 * the current count, so the two must stay in step.
	 */
	private void buildInputFields(int totalFields) {

		// Old rows are removed first, so the container shows rows only for the latest count.
		layoutsContainer.removeAllViews();
		inputFields = null;
		if (totalFields != 0) {
			inputFields = new EditText[totalFields];
		}

		for (int i = 0; i < totalFields; i++) {
			LinearLayout inputLayout = new LinearLayout(this);
			// Row ids run from totalFields upward, e.g. 3 rows get ids 3, 4 and 5.
			inputLayout.setId(totalFields + i);
			inputLayout.setOrientation(LinearLayout.HORIZONTAL);
			inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			addInputField(inputLayout, i);
			layoutsContainer.addView(inputLayout);
		}
	}

	/**
	 * Fills one slot of inputFields, so buildInputFields must have allocated the array first.
	 */
	private void addInputField(LinearLayout inputLayout, int position) {
		inputFields[position] = new EditText(this);

		// The signed flag lets a minus sign be typed. calculateTotal refuses zero and negative values.
		inputFields[position].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

		LinearLayout.LayoutParams eTParams1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Hints number the parts from zero, e.g. "Resistor R0 (Ohms)" for the first field.
		if (calculatorTitle.equalsIgnoreCase(getString(R.string.series_capacitor_calculator))) {

			inputFields[position].setHint("Capacitor C"+position + " (nF)");
		} else if (calculatorTitle
				.equalsIgnoreCase(getString(R.string.series_resistor_calculator))) {
			inputFields[position].setHint("Resistor R"+position + " (Ohms)");
		} else if (calculatorTitle
				.equalsIgnoreCase(getString(R.string.parallel_capacitor_calculator))) {

			inputFields[position].setHint("Capacitor C"+position + " (nF)");
		} else if (calculatorTitle
				.equalsIgnoreCase(getString(R.string.parallel_resistor_calculator))) {

			inputFields[position].setHint("Resistor R"+position + " (Ohms)");
		}
		inputFields[position].setLayoutParams(eTParams1);
		// Limits each entry to 10 characters.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		inputFields[position].setFilters(FilterArray);
		inputLayout.addView(inputFields[position]);
	}
}
