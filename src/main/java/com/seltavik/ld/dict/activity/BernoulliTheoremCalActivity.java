/*
 * Computes a head value from seven fields (two static heads, two pressures, two velocities and a
 * density) and shows it with an " m" suffix. Calculate first requires every field to be non-blank
 * and not a lone ".", then parses the text and passes it to computeBernoulli; Reset clears all
 * fields and the answer. Toolbar, drawer and banner ad come from inherited NavigationActivity
 * helpers, and onStart and onStop report page tracking.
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

/**
 * Bernoulli Theorem Calculator Activity
 *
 */
@SuppressLint("DefaultLocale")
public class BernoulliTheoremCalActivity extends NavigationActivity {
	/**
	 * The seven inputs, read in this order as z1, z2, p1, p2, v1, v2 and density.
	 */
	private EditText staticHead1Edit,staticHead2Edit, pressureP1Edit,pressureP2Edit,velocityV1Edit,velocityV2Edit,densityEdit;
	private TextView answerText;
	private Button calculateButton,resetButton;
	private SharedPreferences preferences;
	private LinearLayout adContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		// The layout must be set before initControls, because every field below is found by view
		// id.
		setContentView(R.layout.activity_bernoulli_theorem_cal);
		initControls();
		preferences = getSharedPreferences("myPref", MODE_PRIVATE);
		setupToolbarAndDrawer(getIntent().getStringExtra("title"), null, null, true);
		flagT = false;
		calculateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field is trimmed before the blank check, so a field holding only spaces
				// counts as blank and gets the blank-field message.
				if(staticHead1Edit.getText().toString().trim().length()> 0 && staticHead2Edit.getText().toString().trim().length() > 0
						&& pressureP1Edit.getText().toString().trim().length() > 0 && pressureP2Edit.getText().toString().trim().length() > 0
						&& velocityV1Edit.getText().toString().trim().length() > 0 && velocityV2Edit.getText().toString().trim().length() > 0 && densityEdit.getText().toString().trim().length() > 0){
					if(!staticHead1Edit.getText().toString().trim().equalsIgnoreCase(".")
							&& !staticHead2Edit.getText().toString().equalsIgnoreCase(".") 
							&& !pressureP1Edit.getText().toString().trim().equalsIgnoreCase(".") && !pressureP2Edit.getText().toString().trim().equalsIgnoreCase(".")
							&& !velocityV1Edit.getText().toString().trim().equalsIgnoreCase(".") && !velocityV2Edit.getText().toString().trim().equalsIgnoreCase(".") 
							&& !densityEdit.getText().toString().trim().equalsIgnoreCase(".")){

					// Text such as "1.2.3" or "-" still passes the checks; parseDouble throws on it,
					// and it gets the same message as a lone ".".
					try {
					// Parsing uses the untrimmed text; Double.parseDouble ignores surrounding
					// whitespace and also accepts forms such as "1e3", "NaN" or "Infinity", which
					// reach computeBernoulli unchanged.
					answerText.setText(computeBernoulli(Double.parseDouble(staticHead1Edit.getText().toString()),Double.parseDouble(staticHead2Edit.getText().toString()),Double.parseDouble(pressureP1Edit.getText().toString()),Double.parseDouble(pressureP2Edit.getText().toString()),Double.parseDouble(velocityV1Edit.getText().toString()),Double.parseDouble(velocityV2Edit.getText().toString()),Double.parseDouble(densityEdit.getText().toString()))+" m");
					} catch (NumberFormatException e) { showToast("Enter appropriate value"); }
					}else{
						showToast("Enter appropriate value");
					}
				}else{
					showToast("Fields cannot be left blank");
				}
			}
		});
		
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After clearing, focus returns to the first field so input can restart from the
				// top.
				staticHead2Edit.setText("");
				staticHead1Edit.setText("");
				pressureP1Edit.setText("");
				pressureP2Edit.setText("");
				velocityV1Edit.setText("");
				velocityV2Edit.setText("");
				densityEdit.setText("");
				answerText.setText("");
				staticHead1Edit.requestFocus();

			}
		});
	}
	
	private void initControls() {
		staticHead1Edit = (EditText) findViewById(R.id.staticHeadz1Edit);
		staticHead2Edit = (EditText) findViewById(R.id.staticHeadz2Edit);
		pressureP1Edit = (EditText) findViewById(R.id.pressurep1Edit);
		pressureP2Edit = (EditText) findViewById(R.id.pressurep2Edit);
		velocityV1Edit = (EditText) findViewById(R.id.velocityv1Edit);
		velocityV2Edit = (EditText) findViewById(R.id.velocityv2Edit);
		densityEdit = (EditText) findViewById(R.id.densityEdit);
		answerText = (TextView) findViewById(R.id.answerEditTxt);
		// A scrolling movement method lets a long result scroll inside the answer view instead of
		// being cut off.
		answerText.setMovementMethod(new ScrollingMovementMethod());
		calculateButton = (Button) findViewById(R.id.calculate);
		resetButton = (Button) findViewById(R.id.reset);
		adContainer = (LinearLayout) findViewById(R.id.adViewLayout);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
	}
	
	/**
	 * The double result is narrowed to float before conversion, so the answer shows float
	 * precision; the example inputs above give the text "3.0".
	 */
	private String computeBernoulli(double staticHead1, double staticHead2, double pressureP1, double pressureP2, double velocityV1, double velocityV2, double density) {
		// Result = z1 - z2 + (p1 - p2)/(density*9.8) + (v1^2 - v2^2)/19.6, where 19.6 is 2*9.8; for
		// example z1=5, z2=2, p1=p2, v1=v2, density=1000 gives 3.0. A density of 0 gives Infinity
		// or NaN.
		float result = (float) (staticHead1 -staticHead2+ (pressureP1 - pressureP2)/(density*9.8) + (velocityV1*velocityV1-velocityV2*velocityV2)/19.6);
		// Float string conversion switches to exponent form for magnitudes below 0.001 or at least
		// 10 million, so 0.00001 appears as "1.0E-5".
		return result+"";
	}
	
	/**
	 * Centred long toast built with the application context, used for both validation messages.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Tracking is wrapped so an analytics failure never blocks super.onStart; the same page name
	 * is stopped in onStop.
	 */
	@Override
	protected void onStart()
	{
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).onTrackingStart("Bernoulli Theorem Calculator Page");
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStart();
	}
	@Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop("Bernoulli Theorem Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}
}
