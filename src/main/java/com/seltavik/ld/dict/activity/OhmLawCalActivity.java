/*
 * Ohm's law calculator: divides the entered voltage by the entered current and shows the
 * resistance rounded to three decimals, followed by " Ohm". The calculate handler checks that both
 * fields are non-empty, not a lone dot, parseable and greater than zero before calling
 * calculateResistance. Reset clears both inputs and the result and moves focus back to the voltage
 * field.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("DefaultLocale")
public class OhmLawCalActivity extends NavigationActivity{

	private EditText voltageInput,currentInput;
	private TextView resultText;
	private Button calculateButton,resetButton;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.ld.dict.data.AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0){
			com.seltavik.ld.dict.data.AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_ohm_law_cal);

		voltageInput=(EditText)findViewById(R.id.voltageval);
		currentInput=(EditText)findViewById(R.id.currentval);
		resultText=(TextView)findViewById(R.id.answerEditTxt);
		// A scrolling movement method lets a result longer than the view be scrolled within it.
		resultText.setMovementMethod(new ScrollingMovementMethod());
		calculateButton=(Button)findViewById(R.id.calculate);
		resetButton=(Button)findViewById(R.id.reset);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);

		String title = getIntent().getStringExtra("title");
		setupToolbarAndDrawer(title, null, null, true);

		flagT = false;

		calculateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// length counts untrimmed text, so a field holding only spaces passes this check
				// and then fails parsing; the catch turns that into the same invalid-value toast.
				if(voltageInput.length()>0) {
					if (currentInput.length() > 0) {
						if(voltageInput.getText().toString().equalsIgnoreCase(".") || currentInput.getText().toString().equalsIgnoreCase(".")){
							showToast("Enter a valid value.");
						}else{
							try {
							if(Double.parseDouble(voltageInput.getText().toString())> 0){
								// Requiring both values to be above zero keeps zero out of the
								// divisor and rejects negative readings.
								if(Double.parseDouble(currentInput.getText().toString())>0){
									resultText.setText(calculateResistance());
								}else {
									showToast("Enter a valid value.");
								}
							}else {
								showToast("Enter a valid value.");
							}
							} catch (NumberFormatException e) { showToast("Enter a valid value."); }
						}

					} else {
						showToast("All the fields are mandatory.");
					}
				} else {
					showToast("All the fields are mandatory.");
				}
			}
		});

		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voltageInput.setText("");
				currentInput.setText("");
				resultText.setText("");
				voltageInput.requestFocus();
			}
		});
	}
	private void showToast(String toastMsg) {
		Toast toastIncorrect = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG);
		toastIncorrect.setGravity(Gravity.CENTER, 0, 0);
		toastIncorrect.show();
	}
	private double roundTo3Decimals(double d) {
		// Math.round gives the nearest whole number of thousandths, so 12 / 7 = 1.7142857 becomes
		// 1714 and then 1.714.
		double tempval = Math.round(d * 1000);
		return tempval / 1000;
	}
	private String calculateResistance() {
		String sresult;
		double voltage,current;
		voltage=Double.parseDouble(voltageInput.getText().toString());
		current=Double.parseDouble(currentInput.getText().toString());
		// Both fields are parsed again rather than reusing the checked values, so this relies on
		// the click handler having validated them first.
		double result=voltage/current;
		sresult=roundTo3Decimals(result)+" Ohm"; // converted dbl to string
		return sresult;
	}

	@Override
	protected void onStart() {

		// Analytics failures are printed and never block the lifecycle call that follows.
		try{
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Ohm's Calculator Page");
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onStart();
	}
	@Override
	protected void onStop() {

		try{
			AppUtils.getInstance(this).onTrackingStop("Ohm's Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onStop();
	}
}
