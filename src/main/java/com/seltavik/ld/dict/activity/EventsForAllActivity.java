package com.seltavik.ld.dict.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.seltavik.ld.dict.adapter.EventPagerAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;

/**
 * Events of the "event" dataset: one page per event title, each a card list of its entries.
 */
public class EventsForAllActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // While launchState is 0 the screen goes to the splash and builds nothing.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_events_common);
        // Both setup calls use view ids, so they must come after setContentView.
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);
        setupToolbarAndDrawer(getString(R.string.event_name_to_show), null, null, true);

        // Month 0 takes the events of every month.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new EventPagerAdapter(this, EntityDatabase.getInstance().getEventTitles(0), 0));
    }
}
