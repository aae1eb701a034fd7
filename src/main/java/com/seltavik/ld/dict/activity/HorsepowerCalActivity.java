/*
 * Holds two horsepower calculators on one screen. The first estimates power from a weight and a
 * speed; the second gives the change in that estimate when the speed moves from a before value to
 * an after value, using its own weight field. Each calculate button rejects blank or lone "."
 * fields with a toast, then parses its fields and writes the result plus " HP" to its own
 * scrolling answer view. Each reset clears only its own group, and the screen goes back to the
 * splash screen when that has not run in this process.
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
public class HorsepowerCalActivity extends NavigationActivity {

	private EditText weightInput, speedInput, speedBeforeInput, speedAfterInput, weightInput2;
	private Button calculateButton, resetButton, calculateButton2, resetButton2;
	private TextView answerText1, answerText2;
	private SharedPreferences preferences;
	private LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.installCrashLogger();

		// Go back to the splash screen if it has not run in this process
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			// Returning after finish skips the layout, so the fields stay null on this path.
			finish();
			return;
		}

		setContentView(R.layout.activity_horsepower_cal);
		weightInput = (EditText) findViewById(R.id.weightEdit);
		weightInput2 = (EditText) findViewById(R.id.weightEdit1);
		speedInput = (EditText) findViewById(R.id.speedEdit);
		speedBeforeInput = (EditText) findViewById(R.id.speedbeforeEdit);
		speedAfterInput = (EditText) findViewById(R.id.speedafterEdit);

		answerText2 = (TextView) findViewById(R.id.answerEditTxt2);
		// Lets a long result scroll inside the answer view instead of being cut off.
		answerText2.setMovementMethod(new ScrollingMovementMethod());

		answerText1 = (TextView) findViewById(R.id.answerEditTxt1);
		answerText1.setMovementMethod(new ScrollingMovementMethod());

		calculateButton = (Button) findViewById(R.id.calculate);
		resetButton = (Button) findViewById(R.id.reset);
		calculateButton2 = (Button) findViewById(R.id.calculate1);
		resetButton2 = (Button) findViewById(R.id.reset1);

		adLayout = (LinearLayout) findViewById(R.id.adViewLayout);

		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		preferences = getSharedPreferences("myPref", MODE_PRIVATE);

		setupToolbarAndDrawer(getIntent().getStringExtra("title"), null, null, true);
		flagT = false;

		calculateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The trimmed length catches whitespace-only fields; the untrimmed text goes to
				// Double.parseDouble, which ignores surrounding whitespace itself.
				if (weightInput.getText().toString().trim().length() <= 0
						|| speedInput.getText().toString().trim().length() <= 0) {
					showToast("Fields cannot be left blank");

				} else if (weightInput.getText().toString().trim()
						.equalsIgnoreCase(".")
						|| speedInput.getText().toString().trim()
						.equalsIgnoreCase(".")) {
					showToast("Enter appropriate value");
				}

				else {
					try {
					// Zero and negative values are accepted here; only text that Double cannot
					// parse, such as "-" or "1.2.3", reaches the catch.
					answerText1.setText(calculateHorsepower(Double
							.parseDouble(weightInput.getText().toString()),
							Double.parseDouble(speedInput.getText().toString()))
							+ " HP");
					} catch (NumberFormatException e) { showToast("Enter appropriate value"); }

				}
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weightInput.setText("");
				answerText1.setText("");
				speedInput.setText("");
				weightInput.requestFocus();

			}
		});

		calculateButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Applies the same blank and lone "." checks as the first calculator to all three
				// fields of the second.
				if (weightInput2.getText().toString().trim().length() <= 0
						|| speedBeforeInput.getText().toString().trim()
						.length() <= 0
						|| speedAfterInput.getText().toString().trim()
						.length() <= 0) {
					showToast("Fields cannot be left blank");

				} else if (weightInput2.getText().toString().trim()
						.equalsIgnoreCase(".")
						|| speedBeforeInput.getText().toString().trim()
						.equalsIgnoreCase(".")
						|| speedAfterInput.getText().toString().trim()
						.equalsIgnoreCase(".")) {
					showToast("Enter appropriate value");
				} else {
					try {
					answerText2
							.setText(calculateHorsepowerDifference(
									Double.parseDouble(weightInput2.getText()
											.toString()),
									Double.parseDouble(speedBeforeInput
											.getText().toString()),
									Double.parseDouble(speedAfterInput
											.getText().toString())) + " HP");
					} catch (NumberFormatException e) { showToast("Enter appropriate value"); }
				}

			}
		});

		resetButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				speedBeforeInput.setText("");
				speedAfterInput.setText("");
				answerText2.setText("");
				weightInput2.setText("");
				weightInput2.requestFocus();
			}
		});
	}

	/**
	 * Horsepower computed as weight * (speed / 234)^3.
	 */
	private String calculateHorsepower(double weight, double speed) {
		// 234 cubed is 12,812,904, which fits in an int before it is widened to double. Example:
		// weight 3000 and speed 100 give 3000 × 1,000,000 / 12,812,904 ≈ 234.14.
		double speedCube = 234 * 234 * 234;
		return ""
				+ (float) (weight * (Math.pow(speed, 3.0) / speedCube));
	}

	/**
	 * Horsepower at the later speed minus horsepower at the earlier speed.
	 */
	private String calculateHorsepowerDifference(double weight,
	                                             double speedBefore, double speedAfter) {

		// Each side goes through its float string form, so the difference is taken between
		// float-rounded values. Example: weight 3000 going from speed 100 to 150 gives about
		// 790.22 − 234.14 = 556.08, and a lower after-speed gives a negative result.
		double horsepower1 = Double.parseDouble(calculateHorsepower(weight,
				speedBefore));
		double horsepower2 = Double.parseDouble(calculateHorsepower(weight,
				speedAfter));
		return ""
				+ (float) (horsepower2 - horsepower1);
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
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("HorsePower Calculator Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			// The tracking stop is reported before pause, and any exception is printed so that
			// super.onStop still runs.
			AppUtils.getInstance(this).onTrackingStop("HorsePower Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
}
