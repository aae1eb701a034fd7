/*
 * Lists categories as expandable groups with their subcategories as children, and opens a terms
 * screen for the chosen subcategory. Non-premium users may see interstitial ads, paced by counters
 * kept in the "myPref" preferences. onCreate builds the groups from EntityDatabase and wires the
 * list listeners. Child clicks and back presses each count toward a threshold of 3. When an ad is
 * shown, the interrupted action waits in fields until onAdClosed either opens the stored terms or
 * closes the screen.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.seltavik.ld.dict.adapter.GroupedListAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.TermGroup;
import com.seltavik.ld.dict.util.ExpandableListViewAnimated;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryListActivity extends NavigationActivity implements AdClosedListener {
    private ArrayList<TermGroup> categories;
    private ExpandableListViewAnimated categoryList;
    private Toolbar toolbar;
    private int expandedGroup;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private DrawerLayout drawerLayout;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        // A view intent carrying data sets launch state to 1, so the splash check below lets this
        // screen open directly.
        if ( Intent.ACTION_VIEW.equals( action ) && data != null ) {
            SplashActivity.launchState = 1;
        }
        AppUtils.installCrashLogger();
        // With launch state still 0, the splash screen takes over and this activity finishes
        // before any layout is set.
        if ( SplashActivity.launchState == 0 ) {
            AppUtils.redirectToSplash( this );
            finish();
            return;
        }
        setContentView( R.layout.activity_catlist_idioms );
        toolbar = (Toolbar) findViewById( R.id.toolbar );
        drawerLayout = (DrawerLayout) findViewById( R.id.main_parent_layout );
        NavigationView nv = (NavigationView) findViewById( R.id.nv );
        nv.setNavigationItemSelectedListener( this );
        prefs = getSharedPreferences( "myPref", 0 );
        prefsEditor = prefs.edit();
        // Each creation adds one to the back-press counter checked in onBackPressed; for example
        // the third visit takes it from 2 to 3, so that visit's back press may show an ad.
        int openCount = prefs.getInt( "for_category_interstitial_counter", 0 );
        prefsEditor.putInt( "for_category_interstitial_counter", openCount + 1 );
        prefsEditor.apply();
        Calendar cal = Calendar.getInstance();


        categoryList = (ExpandableListViewAnimated) findViewById( R.id.categorylist );

        setupBannerAd(this,R.id.adViewLayout,R.id.adView);
        ArrayList<Category> categoriesF = EntityDatabase.getInstance().getCategories();

        categories = new ArrayList<>();
        // Builds one group per category, in database order, whose children are the subcategories
        // looked up by the category's name; click positions later index straight into this list.
        for ( int i = 0; i < categoriesF.size(); i++ ) {
            categories.add( new TermGroup( categoriesF.get( i ).getTitle(), categoriesF.get( i ).getName(),
                    EntityDatabase.getInstance().getSubcategories(
                            categoriesF.get(i).getName() ) ) );
        }

        GroupedListAdapter adapter = new GroupedListAdapter( this, categories );
        flagU = true;
        categoryList.setAdapter( adapter );
        categoryList.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick( ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id ) {
                // The clicked position is stored so onAdClosed can open the terms later if an
                // interstitial interrupts the click.
                childIndex = childPosition;
                groupIndex = groupPosition;
                // Set before the ad check so onAdClosed sees it if an interstitial appears; the
                // direct path below clears it.
                pendingTermsOpen = true;
                // When no ad is shown, the counter is bumped here and again below, so from 0 the
                // first click leaves it at 2 and the second reaches the check with 3.
                prefsEditor.putInt( "for_terms_interstitial_counter", prefs.getInt( "for_terms_interstitial_counter", 0 ) + 1 );
                prefsEditor.commit();
                if ( !prefs.getBoolean( "ispremium", false ) ) {
                    // After three or more term opens, non-premium users may see an interstitial.
                    // When one is shown, the counter resets and opening the terms is left to
                    // onAdClosed.
                    if ( prefs.getInt( "for_terms_interstitial_counter", 0 ) >= 3 ) {
                        if(showInterstitialAd(CategoryListActivity.this)){
                            prefsEditor.putInt( "for_terms_interstitial_counter", 0 );
                            prefsEditor.commit();
                            return false;
                        }
                    }
                }
                prefsEditor.putInt( "for_terms_interstitial_counter", prefs.getInt( "for_terms_interstitial_counter", 0 ) + 1 );
                prefsEditor.commit();
                // Reached when no interstitial was shown, so the terms open immediately and
                // nothing is left pending for onAdClosed.
                pendingTermsOpen = false;
                openTerms( groupIndex, childIndex );
                return false;
            }
        } );

        // expand the first group
        if ( adapter.getGroupCount() > 0 ) {
            categoryList.setEnabled( false );  //disable enabling until the group is fully expanded
            // The 300 ms delay runs the animated expansion of group 0 after setup, and the list
            // takes touches again only once that expansion has started.
            Handler handler = new Handler();
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    categoryList.expandGroupWithAnimation( 0 );
                    categoryList.setEnabled( true );
                }
            }, 300 );
        }
        // Keeps at most one group open: expanding another group collapses the one in
        // expandedGroup, whose default of 0 matches the group opened at start.
        categoryList.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand( int groupPosition ) {
                if ( groupPosition != expandedGroup ) {
                    categoryList.collapseGroup( expandedGroup );
                }
                expandedGroup = groupPosition;
            }
        } );
        categoryList.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click so the list's own expand or collapse does not also
            // run, leaving only the animated toggle.
            @Override public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
                if ( categoryList.isGroupExpanded( groupPosition ) ) {
                    categoryList.collapseGroupWithAnimation( groupPosition );
                }
                else {
                    categoryList.expandGroupWithAnimation( groupPosition );
                }
                return true;
            }
        } );
    }

    /**
     * These fields carry a child click across an interstitial to onAdClosed.
     */
    private int childIndex = 0;
    private int groupIndex = 0;
    private Boolean pendingTermsOpen = false;

    /**
     * Both indices must be valid positions in categories and its children, as recorded by the
     * child click; the names are trimmed, then sent as the "catname" and "subcatname" extras and
     * logged as the selection.
     */
    protected void openTerms( int groupIndex, int childIndex ) {
        String subCategoryName = categories.get( groupIndex ).getChildren().get( childIndex ).getName().trim();
        String categoryName = categories.get( groupIndex ).getTitle().trim();
        Intent intentTopic = new Intent( getApplicationContext(), TermsActivity.class );
        intentTopic.putExtra( "catname", categoryName );
        intentTopic.putExtra( "subcatname", subCategoryName );
        AppUtils.getInstance( this ).logContentSelect( "Selected_Category", subCategoryName );
        startActivity( intentTopic );
    }
    @Override
    protected void onStart() {
        // Tracking errors are printed and ignored so super.onStart is still reached.
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logEvent("Categories Page");

        } catch (Exception e) {
            e.printStackTrace();        }
        super.onStart();
    }
    @Override
    public void onBackPressed() {
        // An open drawer is only closed, and the screen stays.
        if (drawerLayout!= null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (prefs.getBoolean("ispremium", false)) {
                super.onBackPressed();
            } else if (prefs.getInt("for_category_interstitial_counter", 0) >= 3) {

                // When an ad is shown, the counter resets and the screen stays open. onAdClosed then
                // finishes it or opens pending terms.
                if (showInterstitialAd(CategoryListActivity.this)) {
                    prefsEditor.putInt("for_category_interstitial_counter", 0);
                    prefsEditor.commit();
                } else {
                    // With no ad available, the counter keeps growing and the screen closes at
                    // once.
                    prefsEditor.putInt("for_category_interstitial_counter", prefs.getInt("for_category_interstitial_counter", 0) + 1);
                    prefsEditor.commit();
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar and drawer are set up again whenever the screen
        // returns to the front.
        setupToolbarAndDrawer( getString( R.string.table_of_contentpage ), toolbar, drawerLayout,true);
    }
    @Override
    protected void onStop() {
        // Mirrors onStart: tracking stops before super.onStop, and failures are printed without
        // halting the lifecycle.
        try{
            AppUtils.getInstance(this).onTrackingStop("Categories Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();        }
        super.onStop();
    }
    @Override
    public void onAdClosed( boolean closed ) {
        // A false value changes nothing. Clearing the flag before opening keeps a later ad close
        // from opening the same terms twice; with no click pending, the ad came from a back press,
        // so the screen finishes.
        if ( closed ) {
            if ( pendingTermsOpen ) {
                pendingTermsOpen = false;
                openTerms( groupIndex, childIndex );
            }
            else {
                this.finish();
            }
        }
    }
}
