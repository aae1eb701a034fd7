/*
 * Shows a list of terms and filters it in memory as the user types. A QuotesLoadTask fills the
 * shared quotes list off the main thread, then hands it to showQuotes while a modal progress
 * dialog is up. The list comes either from the favorite word ids or from the category and
 * subcategory passed in the intent. Each keystroke builds filteredQuotes from quotes and swaps in
 * a new adapter, while clearing the search box starts a fresh load instead of reusing the list.
 * The last task's dialog is kept in loadingDialog so onDestroy can dismiss it.
 */
package com.seltavik.ld.dict.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.seltavik.ld.dict.adapter.QuotesAdapter;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

public class QuotesListActivity extends NavigationActivity {

    private RecyclerView quotesList;
    private ArrayList<Term> quotes;
    /**
     * Set from the intent extra; it chooses both the toolbar title and which query loadQuotes
     * runs.
     */
    private boolean fromFavorites = false;
    private EditText searchEditText;
    private String searchText;
    private int searchLength;
    private ArrayList<Term> filteredQuotes;
    private boolean visible = true;
    private RelativeLayout noResultLayout;
    private String categoryName;
    private String subCategoryName;
    private int categoryId;
    /**
     * Each task stores its dialog here in onPreExecute, so only the most recently started one is
     * dismissed in onDestroy.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_list);

        quotesList = (RecyclerView) findViewById(R.id.quotes_list);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);

        searchEditText = (EditText) findViewById(R.id.quotes_search);
        noResultLayout = (RelativeLayout) findViewById(R.id.noResultLayout);

        subCategoryName = this.getIntent().getStringExtra("subcatname");
        categoryName = this.getIntent().getStringExtra("catname");
        fromFavorites = this.getIntent().getBooleanExtra("fromFavPage", false);

        if (fromFavorites) {
            setupToolbarAndDrawer("EduBank", null, null, true);
        } else {
            setupToolbarAndDrawer(categoryName, null, null, true);
        }
        // onPostExecute runs on the main thread after onCreate returns, so categoryId below is
        // already set when showQuotes first builds the adapter.
        new QuotesLoadTask().execute();
        categoryId = DictionaryDatabase.getInstance().getCategoryId();
        System.out.println("cat id " + categoryId);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = searchEditText.getText().toString().trim();
                searchLength = searchText.trim().length();
                if (searchLength > 0) {
                    filteredQuotes = null;
                    filteredQuotes = new ArrayList<Term>();
                    // A term matches when, ignoring case, its name or else its description starts
                    // with the text or contains a space followed by it; for "beam", "Beam load"
                    // and "Steel beam" match but "Crossbeam" does not.
                    for (int i = 0; i < quotes.size(); i++) {
                        if (searchLength > 0) {
                            if ((searchLength <= quotes.get(i).getName().length())
                                    && (quotes.get(i).getName().toLowerCase().startsWith(searchText.toLowerCase())
                                    || quotes.get(i).getName().toLowerCase().contains(" " + searchText.toLowerCase())))
                                filteredQuotes.add(quotes.get(i));
                            // The description is checked only when the name does not match, so a
                            // term matching both is added once.
                            else if ((searchLength <= quotes.get(i).getDescription().length())
                                    && (quotes.get(i).getDescription().toLowerCase().startsWith(searchText.toLowerCase())
                                    || quotes.get(i).getDescription().toLowerCase().contains(" " + searchText.toLowerCase())))
                                filteredQuotes.add(quotes.get(i));
                        }
                    }
                    // A new adapter is built on every keystroke, in searching mode and with the
                    // search text passed on.
                    showQuotes(filteredQuotes, true, searchText);
                    if (filteredQuotes.size() == 0) {
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                    }
                } else {
                    noResultLayout.setVisibility(View.GONE);
                    // An empty box reloads the full list from the database, with its dialog,
                    // rather than restoring the list shown before the search.
                    new QuotesLoadTask().execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes must not leave its dialog's window behind.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Replaces the list's adapter on every call; taps on items do nothing here.
     */
    private void showQuotes(ArrayList<Term> terms, boolean searching, String searchText) {
        QuotesAdapter adapter = new QuotesAdapter(QuotesListActivity.this, terms, searching, searchText, categoryId, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        quotesList.setAdapter(adapter);
    }

    /**
     * Runs one load. The dialog is created and configured when the task is constructed, shown in
     * onPreExecute and cancelled once the list is shown.
     */
    class QuotesLoadTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog = new ProgressDialog(QuotesListActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

        QuotesLoadTask() {
            progressDialog.setMessage(getResources().getString(R.string.loadingData));
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            loadingDialog = progressDialog;
        }

        /**
         * Runs on the background thread and writes the shared quotes field; it always returns
         * null, so the result passed on carries nothing.
         */
        protected String loadQuotes(Void... params) {
            if (fromFavorites) {
                ArrayList<Integer> wordIds = DictionaryDatabase.getInstance().getFavoriteWordIds();
                quotes = EntityDatabase.getInstance().getTermsByIds(wordIds);
            } else {
                // isCategoryWise picks whether both the category and subcategory names narrow the
                // query or the subcategory alone.
                if (EntityDatabase.getInstance().isCategoryWise()) {
                    quotes = EntityDatabase.getInstance().getTermsByCategory(categoryName, subCategoryName);
                } else {
                    quotes = EntityDatabase.getInstance().getTermsBySubCategory(subCategoryName);
                }
            }

            return null;
        }

        @Override
        protected String doInBackground(Void... params) {
            return loadQuotes(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The full list is shown with searching off and an empty search text.
            showQuotes(quotes, false, "");
        }

    }
}
