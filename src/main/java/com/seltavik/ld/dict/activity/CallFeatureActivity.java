package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Drawer entry for the feature datasets; it opens the list of features and closes itself.
 */
public class CallFeatureActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, UspFeaturesActivity.class));
        // Finishing right away keeps this screen off the back stack, so back returns past it.
        finish();
    }
}
