/*
 * Two calculators that share speedOfLightDividedBy: one turns a wavelength into a frequency, the
 * other a frequency into a wavelength. Each divides 2.99792458E8 by a positive input. onCreate
 * sends the user to the splash screen when SplashActivity.launchState is 0. Otherwise it binds two
 * inputs, two answer views and four buttons. Each calculate button checks only its own field and
 * shows the result or a centered long toast, and each reset button clears one input together with
 * the answer in the same pair. onStart and onStop report the page to AppUtils.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
public class FrequencyWavelengthCalActivity extends NavigationActivity{
	
	private SharedPreferences prefs;
	private EditText wavelengthInput;
	private EditText frequencyInput;
	private TextView frequencyAnswer;
	private TextView wavelengthAnswer;
	private Button calculateFrequencyButton;
	private Button resetWavelengthButton;
	private Button calculateWavelengthButton;
	private Button resetFrequencyButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// The early return stops before setContentView, so no later line runs against an unset
		// layout.
		if (SplashActivity.launchState == 0) {
    		AppUtils.redirectToSplash(this);
    		finish();
    		return;
    	}
		
		setContentView(R.layout.activity_frequency_wavelength_cal);
		
		wavelengthInput = (EditText) findViewById(R.id.wavelengthval);
		frequencyInput = (EditText) findViewById(R.id.frequencyval);
		
		frequencyAnswer = (TextView)findViewById(R.id.answerEditTxt1);
		// Scrolling lets a long result string scroll inside its answer view.
		frequencyAnswer.setMovementMethod(
				new ScrollingMovementMethod());
	    
		wavelengthAnswer = (TextView)findViewById(R.id.answerEditTxt2); 
		wavelengthAnswer.setMovementMethod(
				new ScrollingMovementMethod());
    
		calculateFrequencyButton = (Button)findViewById(R.id.calculate);
		resetWavelengthButton = (Button)findViewById(R.id.reset);
		calculateWavelengthButton = (Button)findViewById(R.id.calculate1);
		resetFrequencyButton = (Button)findViewById(R.id.reset1);
		
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		
		prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
    	
    	Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setupToolbarAndDrawer(title, null, null, true);
		
		flagT = false;
		
    	calculateFrequencyButton.setOnClickListener(new View.OnClickListener()
	    {
	         public void onClick(View view)
	         {
	        	// Three checks run in order: the field is empty, the field is a lone ".", or the
	        	// value is zero or less. Other text this field accepts that is no number, such as a
	        	// lone "-", gets the same message as the lone ".".
	        	if (wavelengthInput.length() > 0) 
		    	{
	        		if (!wavelengthInput.getText().toString().equalsIgnoreCase(".")) {
	        			try {
	        			// The text is parsed twice, once for the sign check and once for the
	        			// result. Example: "0.5" gives 2.99792458E8 / 0.5 and shows "5.99584916E8
	        			// Hertz". A negative value gets the zero message as well.
	        			if (Double.parseDouble(wavelengthInput.getText().toString()) > 0) {
	        				frequencyAnswer.setText(speedOfLightDividedBy(Double.parseDouble(wavelengthInput
	        						.getText().toString()))
	        						+ " Hertz");
	        			}
	        			else {
	        				showToast("Field cannot have zero(0) value.");
	        			}
	        			} catch (NumberFormatException e) { showToast("Enter a valid value."); }
		   	        	    
	        		} else {
	        			showToast("Enter a valid value.");
	        		}
			   } else {
				   showToast("Field cannot be left blank.");
		   	      }
	         	}
	    		 	
	 	    } );
		    
		    resetWavelengthButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					wavelengthInput.setText("");
					frequencyAnswer.setText("");
					wavelengthInput.requestFocus();
				}
			});
  
		   calculateWavelengthButton.setOnClickListener(new View.OnClickListener()
		    {
		         public void onClick(View view)
		         {
		        	// Same checks as the wavelength button, with different messages: empty text
		        	// shows "All the fields are mandatory." and zero or less shows "Enter a valid
		        	// value.". Example: 299792458 gives "1.0 meters".
		        	if (frequencyInput.length() > 0) 
		    	{
		        		if (!frequencyInput.getText().toString().equalsIgnoreCase(".")) {
		        			try {
		        			if (Double.parseDouble(frequencyInput.getText().toString()) > 0) {
		        				wavelengthAnswer.setText(speedOfLightDividedBy(Double.parseDouble(frequencyInput
		        						.getText().toString()))
		        						+ " meters");
		        			} else {
		        				showToast("Enter a valid value.");
		        			}
		        			} catch (NumberFormatException e) { showToast("Enter a valid value."); }
			   	        	    
		        		} else {
		        			showToast("Enter a valid value.");
		        		}
				} else {
					showToast("All the fields are mandatory.");
		   	}
	         	}
	    		 	
	 	    } );
		   
		   resetFrequencyButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					frequencyInput.setText("");
					wavelengthAnswer.setText("");
					frequencyInput.requestFocus();
				}
			});
     
		    
	}
	
	private void showToast(String msg) {
		Toast t = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	/**
	 * Callers pass only values above zero, so the division never sees zero. Concatenation uses
	 * Double.toString, which switches to E notation at 10^7 and above or below 10^-3; 500 gives
	 * "599584.916".
	 */
	private String speedOfLightDividedBy(double value) {
		double calculation = 2.99792458E8 / value;
		System.out.println(calculation);
		return "" + calculation;
	}
	
	
	@Override
	protected void onStart() {
		// The AppUtils calls run before super.onStart, and an exception from them is printed so
		// the page still starts.
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Frequency Wavelength Calculator Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			// Tracking stops before AppUtils.onPause; both sit in one try, so a failure in the
			// first skips the second.
			AppUtils.getInstance(this).onTrackingStop(
					"Frequency Wavelength Calculator Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
		
	}
}
