/*
 * Milling speed calculator: reads five numeric fields, checks them, and writes cutting feed,
 * spindle speed, feed rate and cut time to four result views. The calculate button validates and
 * parses the inputs and hands them to calculate, where each result is built from the ones before
 * it. Reset clears all nine views and puts focus back on the first input. Start and stop report
 * the page to AppUtils analytics.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("DefaultLocale")
public class MillingSpeedCalActivity extends NavigationActivity{

	private EditText toolDiameterInput,teethCountInput,feedPerToothInput,cuttingSpeedInput,cutLengthInput;//values
	private TextView cuttingFeedResult,spindleSpeedResult,feedRateResult,cutTimeResult;//result
	private Button calculateButton,resetButton;
	private SharedPreferences prefs;
	private LinearLayout adLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.ld.dict.data.AppUtils.installCrashLogger();
		// Same launch gate as the other screens: while launchState is 0 the activity defers to the
		// splash screen.
		if (SplashActivity.launchState == 0){
			com.seltavik.ld.dict.data.AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_milling_speed_cal);

		toolDiameterInput=(EditText)findViewById(R.id.tooldiameterEdit);
		teethCountInput=(EditText)findViewById(R.id.noofteethEdit);
		feedPerToothInput =(EditText)findViewById(R.id.feedpertoothEdit);
		cuttingSpeedInput=(EditText)findViewById(R.id.cuttingspeedEdit);
		cutLengthInput=(EditText)findViewById(R.id.cutLenthEdit);

		cuttingFeedResult=(TextView)findViewById(R.id.answercuttingfeedEditTxt);
		spindleSpeedResult=(TextView)findViewById(R.id.answerspindlespeedEditTxt);
		feedRateResult=(TextView)findViewById(R.id.answerfeedrateEditTxt);
		cutTimeResult=(TextView)findViewById(R.id.answercuttimeEditTxt);

		calculateButton=(Button)findViewById(R.id.calculate);
		resetButton=(Button)findViewById(R.id.reset);

		adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);

		String title = getIntent().getStringExtra("title");
		setupToolbarAndDrawer(title, null, null, true);

		flagT = false;

		calculateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every field must be non-blank after trimming; otherwise the blank-field toast is
				// shown.
				if (toolDiameterInput.getText().toString().trim().length() > 0 && teethCountInput.getText().toString().trim().length() > 0
						&& feedPerToothInput.getText().toString().trim().length() > 0 && cuttingSpeedInput.getText().toString().trim().length() > 0 && cutLengthInput.getText().toString().trim().length() > 0) {
					// A lone dot passes the blank check but is not a number, so it is rejected
					// here; any other text that parseDouble cannot read is caught below with the
					// same message.
					if(toolDiameterInput.getText().toString().trim().equalsIgnoreCase(".") || teethCountInput.getText().toString().trim().equalsIgnoreCase(".") || feedPerToothInput.getText().toString().trim().equalsIgnoreCase(".") || cuttingSpeedInput.getText().toString().trim().equalsIgnoreCase(".") || cutLengthInput.getText().toString().trim().equalsIgnoreCase(".")){
						showToast("Enter appropriate value");
					}else{
						try {
						// The teeth count is parsed as a double and cast to int, so 4.7 becomes 4.
						// parseDouble ignores surrounding spaces, so the untrimmed text parses the
						// same as the trimmed text checked above.
						calculate(Double.parseDouble(toolDiameterInput.getText().toString()),(int)Double.parseDouble(teethCountInput.getText().toString()), Double.parseDouble(feedPerToothInput.getText().toString()), Double.parseDouble(cuttingSpeedInput.getText().toString()), Double.parseDouble(cutLengthInput.getText().toString()));
						} catch (NumberFormatException e) { showToast("Enter appropriate value"); }
					}
				}else{
					showToast("Fields cannot be left blank");
				}
			}
		});

		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolDiameterInput.setText("");
				teethCountInput.setText("");
				feedPerToothInput.setText("");
				cuttingSpeedInput.setText("");
				cutLengthInput.setText("");
				cuttingFeedResult.setText("");
				spindleSpeedResult.setText("");
				feedRateResult.setText("");
				cutTimeResult.setText("");
				toolDiameterInput.requestFocus();
			}
		});


	}
	private void calculate(double toolDiameter, int numberOfTeeth, double feedPerTooth, double cuttingSpeed, double cutLength){
		double cuttingfeed, spindleSpeed, feedRate, cutTime;

		// Each step uses the one before it: cutting feed is feed per tooth times teeth, feed rate
		// is spindle speed times cutting feed, and cut time is cut length over feed rate. Example:
		// diameter 0.5, 4 teeth, 0.002 per tooth, speed 100 and length 10 give a feed of 0.008, a
		// spindle speed of about 763.64, a feed rate of about 6.109 and a cut time of about 1.637.
		cuttingfeed=feedPerTooth*numberOfTeeth;
		// pi is taken as 22/7
		spindleSpeed=(cuttingSpeed*12)/(3.142857142857143*toolDiameter);
		feedRate=spindleSpeed*cuttingfeed;
		// A zero feed per tooth makes the feed rate 0 and the cut time Infinity, or NaN when the
		// cut length is also 0.
		cutTime=cutLength/feedRate;

		// Results are narrowed to float before being turned into strings, so they show fewer
		// digits than the double values hold.
		cuttingFeedResult.setText(""+(float)cuttingfeed);
		spindleSpeedResult.setText(""+(float)spindleSpeed);
		feedRateResult.setText(""+(float)feedRate);
		cutTimeResult.setText(""+(float)cutTime);
	}

	/**
	 * A long toast centred on the screen, used for every validation message.
	 */
	private void showToast(String toastMsg) {
		Toast toastIncorrect = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG);
		toastIncorrect.setGravity(Gravity.CENTER, 0, 0);
		toastIncorrect.show();
	}

	@Override
	protected void onStart() {

		// Analytics failures are printed and never block the lifecycle call that follows.
		try{
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Milling Speed Calculator Page");
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onStart();
	}
	@Override
	protected void onStop() {

		try{
			AppUtils.getInstance(this).onTrackingStop("Milling Speed Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onStop();
	}

}
