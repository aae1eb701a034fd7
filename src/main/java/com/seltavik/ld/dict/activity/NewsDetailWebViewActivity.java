/*
 * Shows the page given in the intent's url extra inside a WebView, with a loading dialog until the
 * page finishes. Links followed inside the page load in the same WebView, and load errors appear
 * as a short toast carrying the WebView's description. Start and stop report the page to AppUtils
 * analytics using the application context.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class NewsDetailWebViewActivity extends NavigationActivity {

	private String url;
	private WebView webView;
	private ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		shouldRefresh = false;
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webviewhelp);
		// Software rendering, no cache, JavaScript on and a transparent background are all set
		// before any URL loads, so the first page uses them too.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0x00000000);



		loadingDialog = new ProgressDialog(NewsDetailWebViewActivity.this,AlertDialog.THEME_HOLO_LIGHT);
		loadingDialog.setMessage("Loading Data");
		loadingDialog.show();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of passing the link to another app.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView arg0, String arg1) {

				// The check lets later page finishes, after the user follows links, pass without
				// touching the dialog that is already dismissed.
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				AppUtils.showToast(NewsDetailWebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT);
			}
		});
		webView.loadUrl(url);
		
	}
	@Override
	protected void onStart() {
		super.onStart();

		try{
			AppUtils.getInstance(this).onResume(getApplicationContext());
			AppUtils.getInstance(this).logEvent("News Detail Page");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {

		try{
			AppUtils.getInstance(this).onTrackingStop("News Detail Page");
			AppUtils.getInstance(this).onPause(getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A page still loading when the screen goes must not leave the dialog's window behind.
		loadingDialog.dismiss();
		super.onDestroy();
	}

}
