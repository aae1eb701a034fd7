/*
 * Opens SelectCategoryForQuizActivity and then finishes itself at once, so it only forwards to
 * that screen.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SelectQuizTypeAndCatActivity extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startActivity(new Intent(SelectQuizTypeAndCatActivity.this, SelectCategoryForQuizActivity.class));

		finish();
	}

}
