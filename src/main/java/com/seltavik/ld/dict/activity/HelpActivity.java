package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint("NewApi")
public class HelpActivity extends NavigationActivity {
	private ProgressDialog loadingDialog;

	private WebView helpWebView;
	private TextView copyrightText;
	private Object helpPath;
	private SharedPreferences prefs;
	

	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
    		AppUtils.redirectToSplash(this);
    		finish();
    		return;
    	}
		
		setContentView(R.layout.activity_help);

		prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);

		String dbPath = "";
		// Example: an empty externalDbPath with internalDbPath "/a/b" gives "/a/b/".
		if (prefs.getString("externalDbPath", "").equalsIgnoreCase("")) {
			dbPath = prefs.getString("internalDbPath", "") + "/";
		} else {
			dbPath = prefs.getString("externalDbPath", "") + "/";

		}
		// getString gets a non-null default and "/" is always appended, so dbPath cannot be null at
		// this point.
		if (dbPath == null)
			dbPath = "";

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setupToolbarAndDrawer(title, null, null, true);
    	
		flagT = false;

		// The dialog is shown before the page load starts and dismissed in onPageFinished.
		loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		loadingDialog.setMessage(getResources().getString(
				R.string.loadingData));
		loadingDialog.show();

		copyrightText = (TextView) findViewById(R.id.copyright);
		
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		
		
		copyrightText.setMovementMethod(LinkMovementMethod.getInstance());
		String filename = getIntent().getStringExtra("filename");
		// A missing extra makes the URL point at the directory itself.
		if (filename == null)
			filename = "";

		helpWebView = (WebView) findViewById(R.id.webviewhelp);
		// The WebView draws in software, with caching off, so each load reads the page again.
		helpWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		helpWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		helpWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		helpWebView.setBackgroundColor(Color.TRANSPARENT);
		helpWebView.setWebViewClient(new WebViewClient() {  
		    // Returning true after loadUrl keeps every link, including outside ones, inside this
		    // WebView.
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        // Open links inside this WebView
		        view.loadUrl(url);  
		        return true;  
		    }  

		    @Override  
			public void onPageFinished(WebView view, String url) {  
				// onPageFinished fires again for each later page, so dismiss runs only while the
				// dialog still shows.
				if(loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
		    }  
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(HelpActivity.this, 
						"Oh no! " + description,
						Toast.LENGTH_SHORT).show(); 
			}
		});
			// An unset screenWidth reads as 0 and keeps the normal text size.
			if (prefs.getInt("screenWidth", 0) >= 600)
				helpWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		
		 helpPath = dbPath + filename;
		 helpWebView.loadUrl("file://" + helpPath);
		
	}
	
	@Override
	protected void onStart() {
		try{
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Help Page");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onStart();
	}
	@Override
	protected void onStop() {
		try{
			// Tracking stops before AppUtils.onPause, and an exception is printed so super.onStop
			// still runs.
			AppUtils.getInstance(this).onTrackingStop("Help Page");
			AppUtils.getInstance(this).onPause(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onStop();
	}
	
}
