/*
 * Shows a searchable grid of terms from one data set, named by an intent extra and defaulting to
 * "People", and opens a detail screen for the tapped term. onCreate loads the full list once into
 * allTerms. Each text change re-queries the database and passes either the filtered list or
 * allTerms to showTerms, which rebuilds the adapter, the id list sent to the detail screen and the
 * fast scroller labels. A stored count of opens decides whether back first shows an interstitial,
 * and onAdClosed then finishes the activity.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.seltavik.ld.dict.adapter.CategoryGridAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.listener.BounceListener;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.model.TermItem;
import com.seltavik.ld.dict.util.FastScroller;

import java.util.ArrayList;

public class PeopleGridActivity extends NavigationActivity implements AdClosedListener {

    private RecyclerView gridView;
    private ImageView headerImage;
    private EditText searchBox;
    private String searchQuery = "";
    private String title;
    private SharedPreferences prefs;
    /**
     * Ids of the terms currently shown, in grid order; the detail screen gets this list plus the
     * tapped position, so it must be rebuilt together with the adapter.
     */
    private ArrayList<Integer> termIds;
    private String dataSetName;
    private SharedPreferences.Editor prefsEditor;
    /**
     * allTerms holds the unfiltered result loaded in onCreate and is reused whenever the search
     * box is emptied; filteredTerms holds the latest search result.
     */
    ArrayList<TermItem> allTerms,filteredTerms;
    private boolean itemClickEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // A launch state of 0 sends the user to the splash screen; returning here keeps the rest
        // of onCreate from touching views that were never set.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_marvel_grid_list);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);
        gridView = (RecyclerView) findViewById(R.id.gridview);
        headerImage = (ImageView) findViewById(R.id.image);
        searchBox = (EditText) findViewById(R.id.searchterm);
        title = getResources().getString(R.string.people_detail_title);
        prefs= getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor=prefs.edit();
        dataSetName = getIntent().getStringExtra("data_set_name_usp_list");
        if(dataSetName == null){
            dataSetName = "People";
        }

        setupToolbarAndDrawer(getIntent().getStringExtra("topics_list_title"), null, null, true);

        // Counts every creation of this screen; onBackPressed reads it to decide on an
        // interstitial and sets it back to 0 after one is shown.
        int temp=prefs.getInt("people_grid_interstitial_counter", 0);
        prefsEditor.putInt("people_grid_interstitial_counter",++temp);
        prefsEditor.apply();

        gridView.setLayoutManager(new GridLayoutManager(this,getResources().getInteger(R.integer.Category_list_grid_items_row)));
        gridView.setHasFixedSize(true);

        // A null query loads the whole data set; the result is kept for restoring the grid when
        // the search is cleared.
        allTerms = EntityDatabase.getInstance().searchUsps(dataSetName, null);
        showTerms(allTerms);

        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search hint icon comes back only when focus leaves an empty box, and is
                // removed whenever the box gains focus.
                if (!hasFocus) {
                    if (searchBox.getText().toString().trim().length() == 0) {
                        searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_hint, 0, 0, 0);
                    }
                } else {
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                gridView.setVisibility(View.VISIBLE);
                // Whitespace-only text counts as empty and restores the full list. An empty search
                // result hides the grid instead of showing an empty adapter, so the fast scroller
                // keeps the labels of the previous list.
                if (searchBox.getText().toString().trim().trim().length() > 0) {
                    filteredTerms = EntityDatabase.getInstance().searchUsps(dataSetName, searchBox.getText().toString().trim());
                    if(filteredTerms.size()==0){
                      gridView.setVisibility(View.GONE);
                    }else{
                    	gridView.setVisibility(View.VISIBLE);
                        showTerms(filteredTerms);
                    }
                } else {
                	gridView.setVisibility(View.VISIBLE);
                    showTerms(allTerms);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public void showTerms(ArrayList<TermItem> terms) {
        termIds = new ArrayList<>();
        for (int i = 0; i < terms.size(); i++) {
            termIds.add(terms.get(i).getTermId());
        }
        // Clicks are blocked from onBounceStart until onBounceEnd, so a second tap during the
        // animation does not start another detail screen.
        itemClickEnabled = true;
        // position indexes into terms, which matches its index in termIds because both were built
        // from the same list in this call.
        CategoryGridAdapter mCategoryGridAdapter = new CategoryGridAdapter(this, terms,new ItemClickListener() {
			@Override
			public void onItemClick(final View v, final int position) {
				if(itemClickEnabled){
					AppUtils.bounceAnimate(v, new BounceListener() {
						@Override
						public void onBounceStart() {
							itemClickEnabled = false;
						}

						@Override
						public void onBounceEnd() {
							itemClickEnabled = true;
							Intent intent = new Intent(PeopleGridActivity.this, FeatureDetailActivity.class);
				            intent.putExtra("fromPage", "GridView Page");
				            intent.putIntegerArrayListExtra("usp_detail_term_ids",termIds);
				            intent.putExtra("usp_detail_term_pos",position);
				            intent.putExtra("usp_detail_title",title+" Details");
				            intent.putExtra("usp_data_set_name",dataSetName);
				            startActivity(intent);
						}
					});
				}
			}
		});
        gridView.setAdapter(mCategoryGridAdapter);
        
        // The scroller gets one label per term, in the same order as the grid.
        FastScroller fastScroller = (FastScroller) findViewById(R.id.fastscroller);
        //add a RecyclerView to RecyclerViewFastScroller
        ArrayList<String> data=new ArrayList<>();
        for(int i=0;i<terms.size();i++)
        {
        	data.add(terms.get(i).getTermName());
        }
        fastScroller.setRecyclerView(gridView,data);
    }

    @Override
    public void onBackPressed() {
    	// With search text present, back clears the search and restores the full grid instead of
    	// leaving.
    	if (searchBox != null && searchBox.getText().toString().trim().length() > 0) {
    		searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_hint, 0, 0, 0);
            searchBox.setText("");
            searchBox.clearFocus();
            gridView.setVisibility(View.VISIBLE);
            showTerms(allTerms);
        } else {
        	int currentCount=prefs.getInt("people_grid_interstitial_counter", 0);
        	// A non-premium user whose count has reached 3, for example on the third open since
        	// the last ad, gets an interstitial; if it is shown the counter resets and the
        	// activity stays until onAdClosed finishes it. Otherwise back behaves normally.
        	if(!prefs.getBoolean("ispremium", false)&&currentCount>=3&&showInterstitialAd(this)){
        		prefsEditor.putInt("people_grid_interstitial_counter",0);
        		prefsEditor.commit();
        	}else{
        		super.onBackPressed();
        	}
        }
    }

    @Override
    protected void onStart() {
            // Analytics failures are printed and swallowed so they never block the lifecycle call
            // that follows.
            try{
                AppUtils.getInstance(this).onResume(this);
                AppUtils.getInstance(this).logContentSelect("People GridView Page", "opened");
            }catch(Exception e){
                e.printStackTrace();
            }
        super.onStart();
    }


    @Override
    protected void onStop() {
         try{
            AppUtils.getInstance(this).onTrackingStop("People GridView Page");
            AppUtils.getInstance(this).onPause(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onAdClosed(boolean closed) {
		// Only a dismissed ad ends the screen, completing the back navigation that was held off in
		// onBackPressed.
		if(closed){
			finish();
		}
	}

}
