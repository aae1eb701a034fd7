/*
 * Searches terms live as the user types and opens a tapped result in TermsDetailActivity. Each
 * non-empty trimmed change runs searchTerms, which queries EntityDatabase for up to 200 results
 * with an optional food filter and rebuilds the adapter over the shared results list. A tap
 * increments a stored counter that can trigger an interstitial ad, and when the ad shows, opening
 * waits for onAdClosed, which reuses selectedPosition. openTerm then offers premium or a rewarded
 * video for a locked term, or passes the ids the user may page through to the detail screen.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.adapter.SearchTermsAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.CheckedListener;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class SearchActivity extends NavigationActivity implements AdClosedListener, CheckedListener {

    /**
     * Passed to every database search as the result limit.
     */
    private final int maxResults = 200;
    private RecyclerView resultsRecycler;
    private EditText searchEditText;
    private ArrayList<Term> results;
    /**
     * Kept between a tap and onAdClosed, so the term opened after an ad is the one tapped.
     */
    private int selectedPosition = 0;
    private String fromPage;
    private ProgressDialog progressDialog;
    private TextView contributeButton;
    private RelativeLayout noResultLayout;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private String foodFilter;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();

        // When SplashActivity.launchState is 0 the activity hands off to the splash screen and
        // returns before its layout is set.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_search);
        setupToolbarAndDrawer("Search", null, null, true);

        searchEditText = (EditText) findViewById(R.id.searching);
        searchEditText.requestFocus();

        resultsRecycler = (RecyclerView) findViewById(R.id.searched);
        resultsRecycler.setHasFixedSize(false);
        resultsRecycler.setLayoutManager(new GridLayoutManager(this, 1));

        noResultLayout = (RelativeLayout) findViewById(R.id.noResultLayout);

        setupBannerAd(this, R.id.adViewLayout, R.id.adView);

        contributeButton = (TextView) findViewById(R.id.contributeButton);

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

        progressDialog.setMessage(getResources().getString(R.string.loadingData));
        progressDialog.setCancelable(false);

        fromPage = this.getIntent().getStringExtra("fromPage");
        // A missing extra is stored as an empty string, so fromPage is not null after this point.
        if (fromPage == null) {
            fromPage = "";
        }

        foodFilter = null;
        // The food filter applies only under this one package name; the stored preference defaults
        // to 16, and that value or any value outside 13 to 15 leaves the filter null.
        if (getPackageName().equalsIgnoreCase("com.ma.ld.dict.ingredients")) {

            int pref = prefs.getInt("user_pref_food", 16);
            switch (pref) {
                case 13:
                    foodFilter = "is_vegan";
                    break;
                case 14:
                    foodFilter = "is_veg";
                    break;
                case 15:
                    foodFilter = "is_nonveg";
                    break;
                case 16:
                    foodFilter = null;
                    break;
                default:
                    foodFilter = null;
                    break;
            }
        } else {
            foodFilter = null;
        }
        contributeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The untrimmed search text is passed on as the word to contribute.
                Intent contribute = new Intent(SearchActivity.this, ContributeActivity.class);
                contribute.putExtra("wordName", searchEditText.getText().toString());
                contribute.putExtra("fromPage", "Search Page");
                startActivity(contribute);

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search runs on the main thread on every change; an empty box hides both the
                // list and the no-result panel.
                if (searchEditText.getText().toString().trim().length() > 0) {
                    searchTerms(searchEditText.getText().toString().trim());
                } else {
                    resultsRecycler.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.requestFocus();
    }

    private void searchTerms(String searchPattern) {
        // results is replaced here and later indexed by adapter position in openTerm, so a tap
        // reads the list its adapter was built from.
        results = EntityDatabase.getInstance().searchTerms(searchPattern, foodFilter, maxResults);
        if (results.size() == 0) {

            noResultLayout.setVisibility(View.VISIBLE);
            resultsRecycler.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            resultsRecycler.setVisibility(View.VISIBLE);
            SearchTermsAdapter adapter = new SearchTermsAdapter(SearchActivity.this, results, searchPattern, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedPosition = position;
                    // Each tap adds one to a persisted counter that is read back right away; apply
                    // updates the in-memory preferences at once, so the following read sees the
                    // new value.
                    prefsEditor.putInt("for_search_interstitial_counter", prefs.getInt("for_search_interstitial_counter", 0) + 1);
                    prefsEditor.apply();

                    // For a non-premium user the fifth and later taps try an interstitial. If it
                    // shows, the counter resets and opening waits for onAdClosed; if not, the term
                    // opens now and the counter keeps growing, so the next tap tries again.
                    if (!prefs.getBoolean("ispremium", false) && prefs.getInt("for_search_interstitial_counter", 0) >= 5) {
                        if (showInterstitialAd(SearchActivity.this)) {
                            prefsEditor.putInt("for_search_interstitial_counter", 0);
                            prefsEditor.apply();
                        } else {
                            openTerm(selectedPosition);
                        }
                    } else {
                        openTerm(selectedPosition);
                    }
                }
            });
            resultsRecycler.setAdapter(adapter);
        }
    }

    private void openTerm(int selectedPosition) {
        // showAds ends true for premium users, or while the stored rewarded-video unlock time is
        // still ahead of the current time, and then grants access to every result.
        boolean showAds = false;
        if (!prefs.getBoolean("ispremium", false)) {
            // The unlock time defaults to 0, so without a stored value the current time is always
            // past it.
            if (System.currentTimeMillis() >= prefs.getLong("terms_unlocked_using_rewarded_video_till", 0L)) {
                showAds = false;
            } else {
                showAds = true;
            }
        } else {
            showAds = true;
        }

        // A term whose free flag is not 1 is locked when showAds is false. The dialog then offers
        // the premium screen, opened only when checkNetwork passes, or a rewarded video.
        if (!showAds && results.get(selectedPosition).getFreeFlag() != 1) {

            new AlertDialog.Builder(this).setMessage(getString(R.string.go_bepro_or_watch_video))
                    .setTitle(Html.fromHtml("<b>" + getString(R.string.go_bepro_title) + "</b>"))
                    .setPositiveButton(getString(R.string.go_be_pro), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AppUtils.checkNetwork(SearchActivity.this, true, null)) {
                                Intent i = new Intent(SearchActivity.this, PremiumActivity.class);
                                i.putExtra("title", "Term Premium");
                                i.putExtra("fromPage", "Term Detail Page");
                                startActivity(i);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.watch_video), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showRewardedVideo(SearchActivity.this);
                        }
                    }).show();
        } else {
            ArrayList<Integer> wordIds = new ArrayList<>();
            int termPos = 0;

            // With access, every result id goes to the detail screen; without it only free terms
            // are passed, so paging there stays within terms the user may open.
            if (showAds) {
                for (int i = 0; i < results.size(); i++) {
                    wordIds.add(results.get(i).getWordId());
                }
            } else {
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).getFreeFlag() == 1) {
                        wordIds.add(results.get(i).getWordId());
                    }
                }
            }

            // Finds the tapped term in the id list. With free flags 1, 0, 1 and the third result
            // tapped without access, wordIds holds the first and third ids and termPos is 1; if an
            // id repeats, the last match wins.
            for (int i = 0; i < wordIds.size(); i++) {
                if (wordIds.get(i) == results.get(selectedPosition).getWordId()) {
                    termPos = i;
                }
            }

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

            Intent intent = new Intent(SearchActivity.this, TermsDetailActivity.class);
            intent.putExtra("fromsearch", true);
            intent.putExtra("termpos", termPos);
            intent.putExtra("showContributeIcon", true);
            intent.putExtra("wordIds", wordIds);
            intent.putExtra("catname", "Search Result");
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logContentSelect("Search Page", "Search Page Opened");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an interstitial the flag is cleared and the screen restarts from its own intent,
        // replacing this instance with a new one.
        if(interstitialShown) {
            interstitialShown = false;
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onPause() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            // A tracking exception is only printed, so the stop is still passed on to super.
            AppUtils.getInstance(this).onTrackingStop("Search Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Only a true flag resumes opening the term tapped before the ad.
     */
    @Override
    public void onAdClosed(boolean closed) {
        if (closed)
            openTerm(selectedPosition);
    }

    /**
     * Only a checked state reruns the current search; with an empty box the list is hidden and the
     * no-result panel is left as it was.
     */
    @Override
    public void onCheckedChange(boolean isChecked) {
        if (isChecked) {
            if (searchEditText != null && searchEditText.getText().toString().trim().length() > 0) {
                searchTerms(searchEditText.getText().toString().trim());
            } else {
                resultsRecycler.setVisibility(View.GONE);
            }
        }
    }
}
