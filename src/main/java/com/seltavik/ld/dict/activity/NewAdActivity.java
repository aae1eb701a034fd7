/*
 * Full-screen promotional screen with an image and a close button, each of which ends the
 * activity; tapping the image first opens a fixed web page in a custom tab through AppUtils. Like
 * the other screens, it defers to the splash screen while launchState is 0, and it reports "Ad
 * Page" to analytics on start and stop.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("NewApi")
public class NewAdActivity extends Activity{
	
	private SharedPreferences prefs;
	private ImageView adImage, closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.ld.dict.data.AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0){
			com.seltavik.ld.dict.data.AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.techad_layout);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		
		adImage = (ImageView)findViewById(R.id.imgbtn);
		closeButton = (ImageView)findViewById(R.id.closebtn);
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openCustomTab(NewAdActivity.this, "http://www.techfest.example/page.php");
				// Finishing right after the tab opens means that coming back from the page skips
				// this screen.
				finish();
			}
		});
		
		
	}
	@Override
	@SuppressLint("DefaultLocale")
	protected void onStart() {
		
		// Analytics failures are printed and never stop the lifecycle call that follows.
		try{
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Ad Page");
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onStart();
	}
	@Override
	protected void onStop() {
		try{
			AppUtils.getInstance(this).onTrackingStop("Ad Page");
			AppUtils.getInstance(this).onPause(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onStop();
	}

}
