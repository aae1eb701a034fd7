/*
 * Shows a list of terms, either for a category passed in the intent or for a term named in an
 * incoming view link, with a live search box that filters it. onCreate first checks the launch
 * state; a VIEW link carrying data counts as launched, and any other entry while the state is
 * still 0 is sent to the splash screen. A link has its last path segment split into words and
 * prefix-searched in the database. No match gives a toast and finish, one match opens the detail
 * or premium page, and several matches are listed. A category entry instead observes LiveData from
 * the view model. showTerms rebuilds the adapter and fast scroller, and every tap re-checks
 * premium or rewarded-video access before opening details. allTerms and filteredTerms are shared
 * by the search watcher, the back handler and onCheckedChange.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.adapter.TermsListAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.CheckedListener;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.util.FastScroller;
import com.seltavik.ld.dict.viewmodel.TermListViewModel;

import java.util.ArrayList;

/**
 * Implements CheckedListener so that a rewarded-video result can redraw whichever list is on
 * screen, full or filtered, through onCheckedChange.
 */
public class TermsActivity extends NavigationActivity implements CheckedListener {

    /**
     * allTerms holds the unfiltered list that each search pass filters from. filteredTerms holds
     * the latest filter or link-search result, and onCheckedChange redraws it while the search box
     * has text.
     */
    private ArrayList<Term> allTerms, filteredTerms;
    private EditText searchEditText;
    private RecyclerView termsRecycler;
    /**
     * Created once in onCreate and reused for every opening of the detail page, so extras set for
     * one tap stay on it until the next tap overwrites them.
     */
    private Intent detailIntent;
    private boolean isLoaded = true;
    private String catName;
    /**
     * When non-empty, subCatName takes precedence over catName both for the toolbar title and for
     * the "catname" extra sent to the detail page.
     */
    private String subCatName = null;
    private Toolbar toolbar;
    private TextView contributeButton;
    private RelativeLayout noResultLayout;
    /**
     * Collects the words taken from a link, each with a leading space, so its content is trimmed
     * before it is used as a query.
     */
    private StringBuilder searchTerms;
    private DrawerLayout drawerLayout;
    private TermListViewModel viewModel;
    private ProgressDialog loadingDialog;
    private SharedPreferences prefs;
    private LiveData<ArrayList<Term>> termsLiveData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        String appLinkData = appLinkIntent.getDataString();

        // A VIEW intent with data marks the app as launched, which lets it pass the splash check
        // below. Any other entry while launchState is 0 closes this activity before its layout is
        // inflated.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            SplashActivity.launchState = 1;
        }

        AppUtils.installCrashLogger();
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            this.finish();
            return;
        }

        setContentView(R.layout.activity_termlist);


        // These preferences hold the premium flag and the rewarded-video unlock deadline, and both
        // are read at every access check.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        viewModel = ViewModelProviders.of(this).get(TermListViewModel.class);
        // Not cancelable by the user; only the LiveData observer below dismisses it, once a
        // non-null list arrives.
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage(getResources().getString(R.string.loadingData));
        loadingDialog.setCancelable(false);

        termsRecycler = findViewById(R.id.termlist);
        termsRecycler.setHasFixedSize(false);
        termsRecycler.setLayoutManager(new GridLayoutManager(this, 1));

        searchEditText = (EditText) findViewById(R.id.searchterm);
        noResultLayout = (RelativeLayout) findViewById(R.id.noResultLayout);
        contributeButton = (TextView) findViewById(R.id.contributeButton);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);


        detailIntent = new Intent(this, TermsDetailActivity.class);


        // Link entry: catName is fixed to "Searched Term", and the database query is built from
        // the link text rather than from intent extras.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            catName = "Searched Term";
            flagU = true;
            // The last path segment of the link holds the dash-separated words of the term
            if (appLinkData.contains("www.thefamouspeople.com") || appLinkData.contains("www.biography.com")) {

                final String host = "/";

                String href = appLinkData.substring(0, appLinkData.length());

                String word;
                if (href.contains("/")) {
                    // Because host is one character long, the right-hand side equals
                    // lastIndexOf("/") itself, so this test holds whenever a slash exists and word
                    // becomes the text after the last slash. For example, ".../john-smith-123"
                    // gives "john-smith-123".
                    if (href.lastIndexOf("/") == href.lastIndexOf("/") - host.length() + 1)
                        word = href.substring(href.lastIndexOf("/") + 1);
                    else if (href.lastIndexOf("/") < (href.lastIndexOf("/")) - host.length() + 1)
                        word = href.substring(href.lastIndexOf("/") + host.length(), href.lastIndexOf("/"));
                    else
                        word = href.substring(href.lastIndexOf("/") + 1);
                } else
                    word = null;
                System.out.println("term searched- " + word);
                // This drops the last dash and everything after it. For "john-smith-123" that
                // leaves "john-smith". A word with no dash is kept whole.
                String searchTemp = word.lastIndexOf("-") == -1 ? word : word.substring(0, word.lastIndexOf("-"));
                // Splits on each dash and appends every piece with a leading space. "john-smith"
                // becomes " john smith", which is trimmed to "john smith" for the prefix search.
                int pos;
                searchTerms = new StringBuilder();
                do {
                    pos = searchTemp.indexOf("-");
                    if (pos != -1) {
                        String aux = searchTemp.substring(0, pos).trim();
                        searchTerms.append(" " + aux);
                        searchTemp = searchTemp.substring(pos + 1).trim();
                    } else {
                        searchTerms.append(" " + searchTemp.substring(0).trim());
                    }
                } while (pos != -1);
                System.out.println(searchTerms.toString().trim());

                filteredTerms = null;
                // The size of the prefix-search result decides the outcome below: none, exactly
                // one, or several.
                filteredTerms = EntityDatabase.getInstance().searchEntitiesByPrefix(searchTerms.toString().trim());
            } else {

                final String host = "/";

                String href = appLinkData.substring(0, appLinkData.length());

                String word;
                if (href.contains("/")) {
                    // Same extraction as the branch above. For example, ".../steel-beam.html"
                    // gives "steel-beam.html" before the extension is cut.
                    if (href.lastIndexOf("/") == href.lastIndexOf("/") - host.length() + 1)
                        word = href.substring(href.lastIndexOf("/") + 1);
                    else if (href.lastIndexOf("/") < (href.lastIndexOf("/")) - host.length() + 1)
                        word = href.substring(href.lastIndexOf("/") + host.length(), href.lastIndexOf("/"));
                    else
                        word = href.substring(href.lastIndexOf("/") + 1);
                } else
                    word = null;
                System.out.println("term searched- " + word);
                // In this branch the extension is cut instead. For "steel-beam.html" that leaves
                // "steel-beam". A word without a dot is kept whole.
                if (word.lastIndexOf(".") != -1)
                    word = word.substring(0, word.lastIndexOf("."));
                // Same dash split as the other branch: "steel-beam" becomes the query "steel
                // beam".
                int pos;
                searchTerms = new StringBuilder();
                do {
                    pos = word.indexOf("-");
                    if (pos != -1) {
                        String aux = word.substring(0, pos).trim();
                        searchTerms.append(" " + aux);
                        word = word.substring(pos + 1).trim();
                    } else {
                        searchTerms.append(" " + word.substring(0).trim());
                    }
                } while (pos != -1);
                System.out.println(searchTerms.toString().trim());

                filteredTerms = null;
                filteredTerms = EntityDatabase.getInstance().searchEntitiesByPrefix(searchTerms.toString().trim());
            }


            // No match: a centred long toast explains it and the activity is finished.
            if (filteredTerms.size() == 0) {
                Toast toastS = Toast.makeText(getApplicationContext(), "Oops! The term you are looking for is not available currently.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
                this.finish();
            } else if (filteredTerms.size() == 1) {

                // Access rule, repeated in showTerms: the premium flag, or a current time not past
                // the stored unlock deadline. The deadline defaults to 0, so when none is stored
                // only premium grants access.
                boolean canAccessTerm = prefs.getBoolean("ispremium", false);
                long timeInMillis = System.currentTimeMillis();
                if (timeInMillis <= prefs
                        .getLong("terms_unlocked_using_rewarded_video_till",
                                0)) {
                    canAccessTerm = true;
                }

                // A single locked term, for a user without access, opens the premium page instead
                // of the detail page.
                if (!canAccessTerm && !(filteredTerms.get(0).getIsFree() == 1)) {
                    Intent intent2 = new Intent(this,
                            PremiumActivity.class);
                    intent2.putExtra("title", "Term Premium");
                    intent2.putExtra("fromPage",
                            "Terms Page");
                    startActivity(intent2);

                } else {
                    // A single accessible match goes to the detail page as a one-element id list
                    // at position 0.
                    ArrayList<Integer> wordIds = new ArrayList<>();
                    wordIds.add(filteredTerms.get(0).getWordId());

                    Intent intent = detailIntent;
                    if (subCatName != null && !subCatName.equalsIgnoreCase(""))
                        intent.putExtra("catname", subCatName);
                    else
                        intent.putExtra("catname", catName);
                    intent.putExtra("termpos", 0);
                    intent.putExtra("showContributeIcon", true);
                    intent.putExtra("wordIds", wordIds);

                    startActivity(intent);
                }
            } else {
                // Several matches also become allTerms, so typing in the search box then filters
                // within the link's results.
                allTerms = filteredTerms;
                showTerms(filteredTerms, true, searchTerms.toString());
            }
        } else {
            // Category entry: a missing category becomes "", while the subcategory may stay null.
            Intent intent = getIntent();
            catName = intent.getStringExtra("catname");
            subCatName = intent.getStringExtra("subcatname");
            if (catName == null)
                catName = "";
            flagU = true;
            // The view model supplies the list as LiveData; an observer is registered only when
            // this call returns non-null.
            termsLiveData = viewModel.getTermList(catName, subCatName);
            loadingDialog.show();
            Observer<ArrayList<Term>> observer = new Observer<ArrayList<Term>>() {
                @Override
                public void onChanged(ArrayList<Term> terms) {
                    // Each non-null emission replaces allTerms, redraws the full unfiltered list
                    // and closes the loading dialog. Null emissions are ignored, so the dialog
                    // stays up until real data arrives.
                    if (terms != null) {
                        allTerms = terms;
                        showTerms(allTerms, false, "");
                        loadingDialog.dismiss();
                    }
                }
            };
            if (termsLiveData != null) {
                termsLiveData.observe(this, observer);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_parent_layout);
        NavigationView navView = (NavigationView) findViewById(R.id.nv);
        navView.setNavigationItemSelectedListener(this);

        // The contribute page receives whatever is currently typed in the search box as the word
        // name.
        contributeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intentC = new Intent(TermsActivity.this, ContributeActivity.class);
                intentC.putExtra("fromPage", "Terms Page");
                intentC.putExtra("wordName", searchEditText.getText().toString());
                startActivity(intentC);
            }
        });

        // The search hint icon is hidden on focus and restored on focus loss only when the box
        // holds no visible text.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                } else {
                    if (searchEditText.getText().toString().trim().length() == 0)
                        searchEditText
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.search_hint, 0, 0, 0);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input of spaces only counts as empty and restores the
                // full list.
                String autoCompleteContent = searchEditText.getText().toString().trim();
                int edtTxtLength = autoCompleteContent.trim().length();

                if (edtTxtLength > 0) {
                    filteredTerms = null;
                    filteredTerms = new ArrayList<Term>();

                    for (int i = 0; i < allTerms.size(); i++) {
                        // A term is kept only if its name is at least as long as the query and
                        // either starts with it or contains it right after a space, compared in
                        // lower case. For example, "beam" matches "Beam Load" and "Steel Beam" but
                        // not "Crossbeam".
                        if (edtTxtLength > 0 && edtTxtLength <= allTerms.get(i).getWordName().length()) {
                            if (allTerms.get(i).getWordName().toLowerCase().startsWith(autoCompleteContent.toLowerCase()) || allTerms.get(i).getWordName().toLowerCase().contains(" " + autoCompleteContent.toLowerCase())) {
                                filteredTerms.add(allTerms.get(i));
                            }
                        }
                    }

                    if (filteredTerms.size() == 0) {
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                    }

                    // Filtered results are drawn in search mode with the query, which the adapter
                    // receives along with the list.
                    showTerms(filteredTerms, true, autoCompleteContent);

                } else {
                    noResultLayout.setVisibility(View.GONE);
                    showTerms(allTerms, false, "");
                }

            }
        });
    }

    /**
     * Replaces the recycler's adapter with a new one over terms and rebinds the fast scroller to
     * that same list. It is called on every keystroke, back-clear, reward result and data load, so
     * tap positions always index into the list now shown.
     */
    private void showTerms(final ArrayList<Term> terms, boolean isSearch, String searchString) {
        ItemClickListener itemClickListener = new ItemClickListener() {

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onItemClick(View v, final int position) {
                // Access is re-read at each tap, so a purchase or a new rewarded unlock made after
                // the list was drawn takes effect at once.
                boolean canAccessTerm = prefs.getBoolean("ispremium", false);
                long timeInMillis = System.currentTimeMillis();
                if (timeInMillis <= prefs
                        .getLong("terms_unlocked_using_rewarded_video_till",
                                0)) {
                    canAccessTerm = true;
                }

                if (canAccessTerm || (terms.get(position).getIsFree() == 1)) {
                    final boolean finalCanAccessTerm = canAccessTerm;
                    final ArrayList<Integer> wordIds = new ArrayList<>();
                    // Builds the id list off the main thread and returns the tapped term's index
                    // within it. onPostExecute then runs on the main thread and starts the detail
                    // page; wordIds is complete by then because doInBackground finished first.
                    new AsyncTask<Void, Void, Integer>() {

                        @Override
                        protected void onPostExecute(Integer integer) {
                            super.onPostExecute(integer);
                            Intent intent = detailIntent;
                            if (subCatName != null && !subCatName.equalsIgnoreCase(""))
                                intent.putExtra("catname", subCatName);
                            else
                                intent.putExtra("catname", catName);
                            intent.putExtra("showContributeIcon", true);
                            intent.putExtra("wordIds", wordIds);
                            intent.putExtra("termpos", integer);
                            startActivity(intent);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Integer doInBackground(Void... voids) {

                            // With access, every id in the shown list goes to the detail page.
                            // Without access, only free terms' ids are included, so locked ones
                            // are left out of the list it receives.
                            if (finalCanAccessTerm) {
                                for (int i = 0; i < terms.size(); i++) {
                                    wordIds.add(terms.get(i).getWordId());
                                }
                            } else {
                                for (int i = 0; i < terms.size(); i++) {
                                    if (terms.get(i).getIsFree() == 1)
                                        wordIds.add(terms.get(i).getWordId());
                                }
                            }
                            // Defaults to 0 if the tapped id is not found. For example, with ids 5
                            // (free), 7 (locked) and 9 (free) and no access, wordIds is [5, 9],
                            // and tapping 9 yields position 1.
                            int termPos = 0;
                            for (int i = 0; i < wordIds.size(); i++) {
                                if (wordIds.get(i) == terms.get(position).getWordId()) {
                                    termPos = i;
                                    break;
                                }
                            }
                            return termPos;// we are returning position of the
                            // selected term
                        }
                    }.execute();

                } else {
                    // Locked term without access: the dialog offers the premium page, opened only
                    // when the network check passes, or a rewarded video.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TermsActivity.this);
                    builder.setMessage(getString(com.seltavik.ld.dict.civil.R.string.go_bepro_or_watch_video)).setTitle(getString(com.seltavik.ld.dict.civil.R.string.go_bepro_title));
                    builder.setPositiveButton(getString(com.seltavik.ld.dict.civil.R.string.go_be_pro), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    if (AppUtils.checkNetwork(TermsActivity.this, true, null)) {
                                        Intent intent = new Intent(TermsActivity.this, PremiumActivity.class);
                                        intent.putExtra("title", "Term Premium");
                                        intent.putExtra("fromPage", "Term Detail Page");
                                        startActivity(intent);
                                    }

                                }
                            })
                            .setNegativeButton(getString(com.seltavik.ld.dict.civil.R.string.watch_video), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    showRewardedVideo(TermsActivity.this);
                                }
                            });
                    builder.show();
                }
            }
        };

        TermsListAdapter adapter = new TermsListAdapter(TermsActivity.this, terms, isSearch, searchString, itemClickListener);
        termsRecycler.setAdapter(adapter);

        FastScroller fastScroller = (FastScroller) findViewById(R.id.fastscroller);
        ArrayList<String> alphabets = new ArrayList<>();
        // Names are collected in list order, so index i here matches adapter position i for the
        // fast scroller's letter lookup.
        for (int i = 0; i < terms.size(); i++) {
            alphabets.add(terms.get(i).getWordName());
        }
        // Connect RecyclerView with FastScroller by invoking setRecyclerView method
        if (fastScroller != null)
            fastScroller.setRecyclerView(termsRecycler, alphabets);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reads the new category extras and asks the view model for that list; the toolbar title
        // picks up the new names in the onResume that follows.
        catName = intent.getStringExtra("catname");
        subCatName = intent.getStringExtra("subcatname");
        if (catName == null)
            catName = "";

        flagU = true;

        termsLiveData = viewModel.getTermList(catName, subCatName);
    }

    @Override
    protected void onStart() {
        // Analytics calls are wrapped so that any exception is only printed and onStart still
        // reaches super.onStart.
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logContentSelect(
                    "Terms Page", "onStart");

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard for the search box whenever the activity leaves the foreground.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String toolbarTitle;

        if (subCatName != null && !subCatName.equalsIgnoreCase(""))
            toolbarTitle = subCatName;
        else
            toolbarTitle = catName;
        // The toolbar title follows the same subcategory-over-category rule as the detail extras.
        setupToolbarAndDrawer(toolbarTitle, toolbar, drawerLayout, true);

        // After a rewarded video, the flag is cleared and the activity restarts with its original
        // intent, so its lists and access are rebuilt.
        if (rewardShown) {
            rewardShown = false;
            finish();
            startActivity(getIntent());
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close an open drawer, then clear an active search (text or
        // focus) and restore the full list, and only then leave the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if ((searchEditText != null && searchEditText.getText().toString().trim().length() > 0) || (searchEditText.hasFocus())) {
            searchEditText.setText("");
            searchEditText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.search_hint, 0, 0, 0);
            searchEditText.clearFocus();
            noResultLayout.setVisibility(View.GONE);

            showTerms(allTerms, false, "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Tracking is stopped under the same "Terms Page" name logged in onStart, with
            // exceptions printed and ignored.
            AppUtils.getInstance(this).onTrackingStop("Terms Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void finish() {

        super.finish();

    }

    @Override
    public void onCheckedChange(boolean reward_shown) {
        // After a reward, the visible list is redrawn: the filtered list with the trimmed query if
        // the box has text, otherwise the full list.
        if (reward_shown) {
            if (searchEditText != null && searchEditText.getText().toString().trim().length() > 0) {
                showTerms(filteredTerms, true, searchEditText.getText().toString().trim());
            } else {
                showTerms(allTerms, false, "");
            }
        }
    }

}
