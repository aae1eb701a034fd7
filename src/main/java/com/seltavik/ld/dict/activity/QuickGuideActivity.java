/*
 * Acts only as a redirect: after NavigationActivity's setup it opens FeatureSelection and closes
 * itself.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("InflateParams")
public class QuickGuideActivity extends NavigationActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this,FeatureSelection.class));
		finish();
	}
	
}
