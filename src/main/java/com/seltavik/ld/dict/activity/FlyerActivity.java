/*
 * Shows an untitled full-screen card holding one news item, picked at random from the shared list
 * HomeActivity.newsItems and placed at a random height. onCreate asks FeedLoader to reload the
 * feed when the network check passes and the list is null or shorter than 10. It then measures the
 * screen, and only if the list already holds at least 10 items does it fill the card, lay it out
 * through positionNewsLayout and schedule finish after 15 seconds. Tapping the background closes
 * the screen, and tapping the card opens the item's URL first. onStart, onPause and onStop report
 * to AppUtils.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.model.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FlyerActivity extends Activity {
 
	
	private RelativeLayout mainLayout;
	private TextView flyerText;
	private View newsLayout;
	private View factLayout;
	private TextView newsTitle;
	private TextView newsDetail;
	private SharedPreferences prefs;
	private Runnable finishRunnable;
	private Handler handler;
    private int screenHeightDp;
    private int screenWidthDp;
    private int screenWidthPx;
    private int screenHeightPx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must come before setContentView, which Android enforces by throwing, so
		// both window calls stay above super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_flyer);
		if(AppUtils.checkNetwork(this, Boolean.valueOf(false), null)) {
	    	if(HomeActivity.newsItems==null)
	    		new FeedLoader().loadFeed();
	    	else if(HomeActivity.newsItems.size() < 10)
		    	new FeedLoader().loadFeed();
		}
		prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
		mainLayout = (RelativeLayout) findViewById(R.id.flyerMainLayout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		flyerText = (TextView) findViewById(R.id.flyerText);
		newsLayout = findViewById(R.id.newsLayout);
		newsLayout.setVisibility(View.GONE);
		factLayout = findViewById(R.id.factLayout);
		factLayout.setVisibility(View.GONE);
		newsTitle = (TextView) findViewById(R.id.newstitle);
		newsDetail = (TextView) findViewById(R.id.newsdetail);
       	
		Point size = new Point();
        WindowManager w = getWindowManager();

        // Display.getSize exists from API 13, so older versions fall back to getWidth and
        // getHeight; both paths yield pixels.
        if (Build.VERSION.SDK_INT >= 13)
        {
            w.getDefaultDisplay().getSize(size);
            screenWidthDp = size.x;
            screenHeightDp = size.y;
        }
        else
        {
            Display d = w.getDefaultDisplay(); 
            screenWidthDp = d.getWidth();
            screenHeightDp = d.getHeight();
        }
        
        // The size is rounded to whole dp here and turned back into pixels below, so the px fields
        // can differ slightly from the raw size; at densityDpi 480 (density 3.0), 1080 px becomes
        // 360 dp and then 1080 px again.
        screenHeightDp = Math.round(convertToDp(screenHeightDp, this));
        screenWidthDp = Math.round(convertToDp(screenWidthDp, this));
        
        screenWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDp, this.getResources().getDisplayMetrics());
   	    screenHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeightDp, this.getResources().getDisplayMetrics());
        
		
		Random rand = new Random();
		int randomNum = rand.nextInt(2);
		if(AppUtils.checkNetwork(this, Boolean.valueOf(false), null)) {
		    // The news card needs 10 items, the count at which the reload above stops.
		    if (HomeActivity.newsItems != null && HomeActivity.newsItems.size() >= 10) {
		    	final ArrayList items = HomeActivity.newsItems;
		    	// The shuffle works in place on the list HomeActivity holds, so its order changes
		    	// there too; element 0 then supplies the title, the detail and the URL the click
		    	// listener reads when tapped.
		    	Collections.shuffle(items);
		    	
		    	newsTitle.setText(((NewsItem) items.get(0)).getTitle());
		    	newsDetail.setText(((NewsItem) items.get(0)).getDetail());
		    	
		    	
		    	newsLayout.setOnClickListener(new View.OnClickListener() {
					
					 public void onClick(View v) {
						    Intent i = new Intent(FlyerActivity.this, NewsDetailWebViewActivity.class);
							i.putExtra("url", ((NewsItem) items.get(0)).getUrl());
							FlyerActivity.this.startActivity(i);
							finish();
		     	        }
				});
		    	
		    	positionNewsLayout();
		    	
					
				try {
					handler = new Handler();
				   finishRunnable = new Runnable() {
					        public void run() {
					                finish();
					        }
					};
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The delayed finish closes the screen after 15000 ms unless it has already
				// closed.
				handler.postDelayed(finishRunnable, 15000);
		    }
		}
	}


	/**
	 * Gives the card the full width and a fifth of the height, then picks its Y. screenHeightPx is
	 * reduced in place, so this must run after it is measured, and a second call would shrink it
	 * again. Example: 1920 gives a card 384 high and a range of 1920 - 384 - 64 = 1472, so Y falls
	 * in 0..1471; a Y under 384 / 7 = 54, such as 30, is pushed down to 414.
	 */
	private void positionNewsLayout(){
		newsLayout.setVisibility(View.VISIBLE);
		
		int layoutHeight = screenHeightPx / 5;
		int layoutWidth = screenWidthPx * 1;
		newsLayout.getLayoutParams().height = layoutHeight;
		newsLayout.getLayoutParams().width = layoutWidth;
		screenHeightPx = screenHeightPx - layoutHeight - (layoutHeight / 6);
		System.out.println("Device height =  " + screenHeightPx);
		System.out.println("Device width =  " + screenWidthPx);
		
		Random rand = new Random();
		// nextInt throws IllegalArgumentException if the reduced height is zero or less.
		int randomY = rand.nextInt(screenHeightPx);
		System.out.println("Y original =  " + randomY);
		if(randomY < (layoutHeight / 7)){
			randomY = randomY + layoutHeight;
		}
		System.out.println("Y shown =  " + randomY);
		
		newsLayout.setX(0);
		newsLayout.setY(randomY);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking starts in onStart but stops here in onPause, while AppUtils.onPause itself
		// is called from onStop.
		AppUtils.getInstance(this).onTrackingStop("Flyer Page");
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AppUtils.getInstance(this).onResume(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppUtils.getInstance(this).onTrackingStart("Flyer Page");
	}

	@Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onPause(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
	
	/**
	 * densityDpi / 160 is the scale factor: 480 dpi gives 3.0, so 1080 px becomes 360 dp.
	 */
	public float convertToDp(float pixels, Context context){
	    // Convert pixels to dp based on the density
	    return pixels / (context.getResources().getDisplayMetrics().densityDpi/ 160f);
	}
}
