/*
 * Shows one image full screen in a TouchImageView on a transparent window. The image comes from
 * NavigationActivity.loadImage, given the bucket URL stored in preferences and the "imageurl"
 * extra. A tap on the parent layout and the back key both run closeWithAnimation. That method
 * shrinks the image toward its center over 300 ms and finishes the activity when the animation
 * ends. onStart and onStop report to AppUtils after their super calls.
 */
package com.seltavik.ld.dict.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.util.TouchImageView;

@SuppressLint("InflateParams")
public class FullScreenViewActivity extends Activity {

	private TouchImageView image;
	private Bundle extras;
	private float translateX;
	private float translateY;
	private float targetScaleX;
	private float targetScaleY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
    		AppUtils.redirectToSplash(this);
    		finish();
    		return;
    	}
		
		setContentView(R.layout.activity_fullscreen_view);
		extras = getIntent().getExtras();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		image = (TouchImageView) findViewById(R.id.imgDisplay);
		// A missing preference falls back to the shown bucket URL, and a missing extra passes an
		// empty image path.
		NavigationActivity.loadImage(this, getSharedPreferences("myPref", MODE_PRIVATE).getString("image_bucket_url", "http://storage.googleapis.com/example_bucket/"),
				extras.getString("imageurl", ""), image);
		
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.main_parent_layout);
		parentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		closeWithAnimation();
	}

	private void closeWithAnimation() {
		// image stays null when onCreate left early for the splash screen; then nothing animates
		// and finish is not called here.
		if (image != null) {
			// The pivot goes to the center so the scale shrinks toward the middle. The
			// translations are reset to 0 before animating to 0, so the image does not move. No
			// shown code assigns targetScaleX or targetScaleY, so they keep the float default 0
			// and the image shrinks to nothing.
			image.setPivotX(image.getWidth() / 2);
			image.setPivotY(image.getHeight() / 2);
			translateX = 0;
			translateY = 0;
			image.setTranslationX(translateX);
			image.setTranslationY(translateY);
			image.animate()
					.setDuration(300)
					.scaleX(targetScaleX)
					.scaleY(targetScaleY)
					.translationX(translateX)
					.translationY(translateY)
					.setInterpolator(new AccelerateInterpolator())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Only a completed animation finishes the activity; a cancelled one
							// leaves it open.
							finish();
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationStart(Animator animation) {
						}
					});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AppUtils.getInstance(this).onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
