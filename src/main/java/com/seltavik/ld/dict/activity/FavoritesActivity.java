/*
 * Builds the favourites screen in code: a sync spinner above a scroll view of category sections.
 * Each time the screen resumes, and whenever refreshFavourites is called, the list is rebuilt from
 * the active categories in the dictionary database. Each category gets a title and a non-scrolling
 * RecyclerView of its words. A tap passes the category's word ids and the tapped position to
 * TermsDetailActivity.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.adapter.FavoriteAdapter;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

/**
 * The user's favourite words (EduBank), listed under their User.db categories; a tap opens the
 * word's detail page with its category's words for previous/next.
 */
public class FavoritesActivity extends ActionBarImplementation {
    /** Shown by ActionBarImplementation while the favourites sync runs. */
    public View syncProgressView;
    /**
     * Holds the category sections; it is emptied and refilled on every refresh.
     */
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is created here rather than inflated, so syncProgressView and listLayout
        // exist before the first onResume refresh.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        syncProgressView = new ProgressBar(this);
        syncProgressView.setVisibility(View.GONE);
        root.addView(syncProgressView);
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        root.addView(scrollView);
        setContentView(root);
        setupToolbar(getString(R.string.favorites), null, null, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favourites added or removed on the detail screen.
        refreshFavourites();
    }

    /** Reloads the lists; also called when a sync has finished, possibly off the UI thread. */
    public void refreshFavourites() {
        runOnUiThread(this::showFavourites);
    }

    private void showFavourites() {
        // Any reload hides the sync spinner, because the lists it draws are the database's current
        // state.
        syncProgressView.setVisibility(View.GONE);
        // Clearing first keeps repeated refreshes from stacking duplicate sections.
        listLayout.removeAllViews();
        ArrayList<Category> categories = DictionaryDatabase.getInstance().getActiveCategories();
        // The empty message only adds to the screen; with no categories, the loop below adds
        // nothing after it.
        if (categories.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.no_favourites);
            listLayout.addView(empty);
        }
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (Category category : categories) {
            TextView title = new TextView(this);
            title.setText(category.getName());
            title.setTextSize(18);
            title.setPadding(padding, padding, padding, 0);
            listLayout.addView(title);
            ArrayList<Term> words = category.getWords();
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            // Turning off nested scrolling lets the outer ScrollView scroll all sections as one
            // list.
            list.setNestedScrollingEnabled(false);
            list.setAdapter(new FavoriteAdapter(this, words, new FavoriteAdapter.FavoriteClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each listener captures its own category's name and word list, so a tap opens
                    // the word inside the right category.
                    openWord(category.getName(), words, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            listLayout.addView(list);
        }
    }

    /**
     * Passes the ids in list order together with the tapped position, so previous and next on the
     * detail page walk through the same category.
     */
    private void openWord(String categoryName, ArrayList<Term> words, int position) {
        ArrayList<Integer> wordIds = new ArrayList<>();
        for (Term word : words) {
            wordIds.add(word.getId());
        }
        Intent intent = new Intent(this, TermsDetailActivity.class);
        intent.putExtra("wordIds", wordIds);
        intent.putExtra("termpos", position);
        intent.putExtra("catname", categoryName);
        startActivity(intent);
    }
}
