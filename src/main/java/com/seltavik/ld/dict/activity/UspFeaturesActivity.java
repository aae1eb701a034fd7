/*
 * Shows the dataset names held by EntityDatabase as a vertical list, with a divider line between
 * rows, after the same launch-state check the other screens use. UspFeaturesAdapter binds each
 * name to a row. The list is read once in onCreate.
 */
package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.adapter.UspFeaturesAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;

import java.util.ArrayList;

public class UspFeaturesActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // launch state 0: restart from the splash screen
        if (SplashActivity.launchState == 0) {
            // Redirects and returns before setContentView, so in that case the list is never
            // built.
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.usp_common_features);
        setupBannerAd(this,R.id.adViewLayout,R.id.adView);
        setupToolbarAndDrawer(getString(R.string.usp_features_list_title), null, null, true);
        RecyclerView featureList = (RecyclerView) findViewById(R.id.features_list);
        // The names are fetched once here and given to the adapter; the list is not reloaded while
        // the screen stays open.
        ArrayList<String> items = EntityDatabase.getInstance().getDatasetNames();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        featureList.setLayoutManager(layoutManager);
        featureList.setAdapter(new UspFeaturesAdapter(this, items));
        // The divider takes its orientation from the layout manager, which is vertical by default,
        // so the lines run between rows.
        featureList.addItemDecoration(
                new DividerItemDecoration(featureList.getContext(), layoutManager.getOrientation()));
    }
}
