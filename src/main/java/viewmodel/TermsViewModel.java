/*
 * Shows a searchable list of terms and opens a tapped term's detail screen. init takes the terms
 * from a view link or from the category name extra and stores them in termItems. setAdapter and
 * onSearchTextChanged each run updateTermList, which filters into shownTerms and pushes the result
 * to the adapter and the fast scroller. A tap checks the premium or rewarded-video unlock, then
 * either shows the upgrade dialog or starts the detail activity with the ids it may page through.
 */
package viewmodel;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.archit.ui.activities.PremiumActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.util.FastScroller;

import java.util.ArrayList;
import java.util.List;

import adapter.TermsAdapter;
import callback.TermsCallback;

/**
 * Terms of one category (or the terms a view link names), filtered by the search text. Free
 * terms open for everyone; the rest only for premium users or during a rewarded-video unlock.
 */
public class TermsViewModel extends AndroidViewModel {

    protected final Object screen;
    private final MutableLiveData<ArrayList<Term>> termItems = new MutableLiveData<>();
    private final ArrayList<Term> shownTerms = new ArrayList<>();
    private TermsAdapter adapter;
    private FastScroller fastScroller;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * The category name, or the link's term text; it is passed on as catname to the detail screen.
     */
    private String title = "";
    private String searchText = "";

    public TermsViewModel(Application application, Object screen) {
        super(application);
        this.screen = screen;
    }

    public void init(Intent intent, Context context) {
        this.context = context;
        Uri data = intent.getData();
        // Only a view intent with a path counts as a link; any other intent falls back to the
        // catname extra.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && data.getLastPathSegment() != null) {
            // A link names the term in its last path segment, e.g. ".../shear-force.html".
            String slug = data.getLastPathSegment().replace(".html", "").replace('-', ' ');
            title = slug;
            termItems.setValue(EntityDatabase.getInstance().searchEntitiesByPrefix(slug));
        } else {
            title = intent.getStringExtra("catname");
            // A missing catname becomes the empty string, so getTitle and the detail extra never
            // carry null.
            if (title == null) {
                title = "";
            }
            termItems.setValue(EntityDatabase.getInstance().getEntitiesByCategory(title.trim()));
        }
        // Locked terms may be unlocked by a video: have one ready.
        if (!isUnlocked() && screen instanceof TermsCallback) {
            ((TermsCallback) screen).onLoadRewardedAd();
        }
    }

    public MutableLiveData<ArrayList<Term>> getTermItems() {
        return termItems;
    }

    public String getSourceLanguage() {
        return title;
    }

    /** The binding hands over the list's adapter; its taps come back here. */
    public void setAdapter(TermsAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnTermClickListener(this::onTermClicked);
        // The list may have loaded before the adapter arrived; this shows it right away instead of
        // waiting for the next search change.
        if (termItems.getValue() != null) {
            updateTermList(termItems.getValue());
        }
    }

    public void setupFastScroller(FastScroller fastScroller, RecyclerView recyclerView) {
        this.fastScroller = fastScroller;
        this.recyclerView = recyclerView;
    }

    public void onSearchTextChanged(CharSequence text) {
        // Null text clears the search, and surrounding spaces are dropped, so "  force " filters
        // like "force".
        searchText = text == null ? "" : text.toString().trim();
        if (termItems.getValue() != null) {
            updateTermList(termItems.getValue());
        }
    }

    /** Shows the terms whose name, or a later word of it, starts with the search text. */
    public void updateTermList(List<Term> terms) {
        shownTerms.clear();
        String query = searchText.toLowerCase();
        for (Term term : terms) {
            String name = term.getName().toLowerCase();
            // Case is ignored. A name matches when it starts with the query or contains it right
            // after a space: "force" keeps "Shear force" (via " force") but not "Reinforcement".
            // An empty query keeps every term.
            if (query.isEmpty() || name.startsWith(query) || name.contains(" " + query)) {
                shownTerms.add(term);
            }
        }
        refreshTerms(shownTerms);
        onFiltered(!query.isEmpty(), shownTerms.isEmpty());
    }

    public void refreshTerms(List<Term> terms) {
        // A fresh copy is handed on, so clearing shownTerms on the next pass cannot change the
        // list the adapter received.
        ArrayList<Term> copy = new ArrayList<>(terms);
        if (adapter != null) {
            // isUnlocked is read on every refresh, so an unlock that has just started or expired
            // shows on the next filter.
            adapter.setItems(copy, isUnlocked());
        }
        if (fastScroller != null && recyclerView != null) {
            ArrayList<String> names = new ArrayList<>();
            for (Term term : copy) {
                names.add(term.getName());
            }
            fastScroller.setRecyclerView(recyclerView, names);
        }
    }

    public String getTitle() {
        return title;
    }

    private boolean isUnlocked() {
        SharedPreferences prefs = getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Unlocked when the premium flag is set or the stored rewarded-video expiry, in epoch
        // milliseconds, is still ahead. With no expiry stored, the default 0 is always in the
        // past.
        return prefs.getBoolean("ispremium", false)
                || System.currentTimeMillis() <= prefs.getLong("terms_unlocked_using_rewarded_video_till", 0);
    }

    /** Opens the term's detail, paging through the shown terms the user may open. */
    public void onTermClicked(int position) {
        // Positions outside shownTerms (including -1 from the list) are ignored, as are taps
        // before init sets the context.
        if (position < 0 || position >= shownTerms.size() || context == null) {
            return;
        }
        Term clicked = shownTerms.get(position);
        boolean unlocked = isUnlocked();
        if (!unlocked && clicked.getIsFree() != 1) {
            showLockedDialog();
            return;
        }
        // Only terms the user may open go into the id list, so the detail screen pages through
        // those alone. Example: shown [A free, B locked, C free] for a locked user; tapping C
        // sends wordIds [A, C] and termpos 1.
        ArrayList<Integer> wordIds = new ArrayList<>();
        for (Term term : shownTerms) {
            if (unlocked || term.getIsFree() == 1) {
                wordIds.add(term.getId());
            }
        }
        Intent intent = new Intent(context, TermsDetailActivity.class);
        intent.putExtra("catname", title);
        intent.putExtra("showContributeIcon", true);
        intent.putExtra("wordIds", wordIds);
        intent.putExtra("termpos", wordIds.indexOf(clicked.getId()));
        context.startActivity(intent);
    }

    private void showLockedDialog() {
        // The dialog is built on the context from init, which must be an activity context for it
        // to show.
        new AlertDialog.Builder(context)
                .setTitle(R.string.go_bepro_title)
                .setMessage(R.string.go_bepro_or_watch_video)
                .setPositiveButton(R.string.go_be_pro,
                        (dialog, which) -> context.startActivity(new Intent(context, PremiumActivity.class)))
                .setNegativeButton(R.string.watch_video, (dialog, which) -> onWatchVideo())
                .show();
    }

    // Screen notifications; the demo term list overrides these with its own callbacks.

    protected void onWatchVideo() {
        ((TermsCallback) screen).onRewardedAdRequested();
    }

    /**
     * Shows the contribute icon only when a search finds nothing; with no search text it stays
     * hidden. screen must implement TermsCallback unless a subclass overrides this.
     */
    protected void onFiltered(boolean searching, boolean empty) {
        ((TermsCallback) screen).onContributeVisibilityChanged(searching && empty);
    }
}
