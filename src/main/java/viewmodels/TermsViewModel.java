/*
 * Drives a term detail screen that pages through a list of term ids. loadTerm reads the ids and
 * starting position from the intent and calls showCurrent. showCurrent loads the term with its
 * attributes and reports the term, the navigation icon states and the favourite state through the
 * protected hooks. Previous, next and the auto-play timer all move position and call showCurrent
 * again. Speech and favourites act on currentTerm, which is null when the last lookup found
 * nothing. Subclasses swap the hooks to report to a different screen callback.
 */
package viewmodels;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.SimpleExpandableListAdapter;

import androidx.lifecycle.AndroidViewModel;

import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import callbacks.TermsDetailCallback;
import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Term detail: shows one term of the id list the screen was opened with (its attributes in the
 * order of the control table), steps to the previous / next term, plays the list automatically,
 * reads the term aloud, adds it to or removes it from the favourites and offers it as a
 * contribution.
 */
public class TermsViewModel extends AndroidViewModel {

    private static final long AUTO_PLAY_DELAY = 5000;

    public Term currentTerm;
    public TextToSpeech textToSpeech;

    protected final Object screen;
    /**
     * Bound to the main looper, so auto-play steps and speech-end updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<Integer> wordIds = new ArrayList<>();
    /**
     * Index into wordIds of the term on screen, kept in 0..size-1 by loadTerm and the navigation
     * checks.
     */
    private int position;
    private String title = "";
    /**
     * Set by the speech engine's init callback; false both before that callback runs and after a
     * failed init.
     */
    private boolean ttsReady;
    private boolean autoPlaying;
    private final Runnable autoPlayStep = this::autoPlayNext;

    public TermsViewModel(Application application, Object screen) {
        super(application);
        this.screen = screen;
    }

    @SuppressWarnings("unchecked")
    public void loadTerm(Intent intent, Context context, BackgroundState backgroundState,
                         IconVisibilityState iconVisibilityState, IconEnableState iconEnableState) {
        title = intent.getStringExtra("catname");
        if (title == null) {
            title = "";
        }
        ArrayList<Integer> ids = (ArrayList<Integer>) intent.getSerializableExtra("wordIds");
        wordIds = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            wordIds.addAll(ids);
            // Clamps the start: termpos 7 with 3 ids gives min(7, 2) = 2, and -1 gives 0.
            position = Math.max(0, Math.min(intent.getIntExtra("termpos", 0), wordIds.size() - 1));
        } else {
            String entityId = intent.getStringExtra("entityId");
            // entityId is a string and must parse as an integer, or NumberFormatException is
            // thrown. With neither extra, the id is 0.
            wordIds.add(entityId != null ? Integer.parseInt(entityId.trim()) : intent.getIntExtra("wordsid", 0));
            position = 0;
        }
        // Stopping first keeps a run from an earlier load from stepping through the new list.
        stopAutoPlay();
        setVisible(IconVisibilityState.IconVisibilityFlag.CONTRIBUTE,
                intent.getBooleanExtra("showContributeIcon", false));
        // The navigation and auto-play icons appear only when there is more than one id to move
        // between.
        boolean many = wordIds.size() > 1;
        setVisible(IconVisibilityState.IconVisibilityFlag.PREVIOUS, many);
        setVisible(IconVisibilityState.IconVisibilityFlag.NEXT, many);
        setVisible(IconVisibilityState.IconVisibilityFlag.AUTO_PLAY, many);
        showCurrent();
    }

    private void showCurrent() {
        // currentTerm is replaced before the null check, so a failed lookup leaves it null. Speak,
        // favourite and contribute then do nothing until another term loads.
        currentTerm = EntityDatabase.getInstance().getEntityWithAttributes(wordIds.get(position));
        if (currentTerm == null) {
            return;
        }
        showTerm(currentTerm);
        showSections(currentTerm.getAttributeNames(), currentTerm.getAttributeValues());
        if (currentTerm.getAttributeNames() != null && !currentTerm.getAttributeNames().isEmpty()) {
            // Opens the first section, and only when the term has attributes.
            expand(0);
        }
        setEnabled(IconEnableState.IconEnableFlag.PREVIOUS, position > 0);
        // Previous is enabled unless at the first id and next unless at the last, so with a single
        // id both are off.
        setEnabled(IconEnableState.IconEnableFlag.NEXT, position < wordIds.size() - 1);
        setBackground(BackgroundState.BgFlag.ADD_TO_FAVORITE,
                DictionaryDatabase.getInstance().isWordInCatWords(currentTerm.getId()));
    }

    /** The current term's attributes as groups (attribute names) each holding its value. */
    public ExpandableListAdapter getListAdapter() {
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // Each attribute name becomes a group whose single child is its value. The values list is
        // read at the same index, so it must be at least as long as the names list.
        if (currentTerm != null && currentTerm.getAttributeNames() != null) {
            for (int i = 0; i < currentTerm.getAttributeNames().size(); i++) {
                groups.add(Collections.singletonMap("text", currentTerm.getAttributeNames().get(i)));
                children.add(Collections.singletonList(
                        Collections.singletonMap("text", currentTerm.getAttributeValues().get(i))));
            }
        }
        // A new adapter is built on every call from the currentTerm of that moment; with no term
        // it has no groups.
        return new SimpleExpandableListAdapter(getApplication(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1});
    }

    public String getTitle() {
        return title;
    }

    public String getPageName() {
        return title;
    }

    /** Stops speech and auto play while the screen is not in front. */
    public void pause() {
        stopAutoPlay();
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        setBackground(BackgroundState.BgFlag.SPEAK, false);
    }

    public void onPreviousClicked(View view) {
        if (position > 0) {
            position--;
            showCurrent();
        }
    }

    public void onNextClicked(View view) {
        if (position < wordIds.size() - 1) {
            position++;
            showCurrent();
        }
    }

    public void onAutoPlayClicked(View view) {
        autoPlaying = true;
        // Swaps the play icon for pause and posts the first step, so the first move comes one
        // delay later, not at once.
        setVisible(IconVisibilityState.IconVisibilityFlag.AUTO_PLAY, false);
        setVisible(IconVisibilityState.IconVisibilityFlag.AUTO_PLAY_PAUSE, true);
        setBackground(BackgroundState.BgFlag.AUTO_PLAY, true);
        handler.postDelayed(autoPlayStep, AUTO_PLAY_DELAY);
    }

    public void onAutoPlayPauseClicked(View view) {
        stopAutoPlay();
    }

    private void autoPlayNext() {
        if (!autoPlaying) {
            return;
        }
        if (position < wordIds.size() - 1) {
            // Reuses onNextClicked so each step goes through the same bounds check and
            // showCurrent; the next step is posted only after moving.
            onNextClicked(null);
            handler.postDelayed(autoPlayStep, AUTO_PLAY_DELAY);
        } else {
            stopAutoPlay();
        }
    }

    private void stopAutoPlay() {
        // Removal runs even when nothing is playing. The icon and background resets happen only if
        // a run was active, and the play icon returns only for lists of more than one id.
        handler.removeCallbacks(autoPlayStep);
        if (autoPlaying) {
            autoPlaying = false;
            setVisible(IconVisibilityState.IconVisibilityFlag.AUTO_PLAY_PAUSE, false);
            setVisible(IconVisibilityState.IconVisibilityFlag.AUTO_PLAY, wordIds.size() > 1);
            setBackground(BackgroundState.BgFlag.AUTO_PLAY, false);
        }
    }

    /** Reads the term name and its first attribute aloud. */
    public void onSpeakClicked(View view) {
        if (currentTerm == null) {
            return;
        }
        if (textToSpeech == null) {
            // The engine starts asynchronously, so the first tap's speech happens in this init
            // callback once it succeeds. A failed init leaves later taps silent, because
            // textToSpeech is no longer null but ttsReady is false.
            textToSpeech = new TextToSpeech(getApplication(), status -> {
                ttsReady = status == TextToSpeech.SUCCESS;
                if (ttsReady) {
                    textToSpeech.setLanguage(Locale.US);
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String id) {
                        }

                        @Override
                        public void onDone(String id) {
                            // Progress callbacks arrive off the main thread, so the highlight
                            // reset is posted to the handler.
                            handler.post(() -> setBackground(BackgroundState.BgFlag.SPEAK, false));
                        }

                        @Override
                        public void onError(String id) {
                            handler.post(() -> setBackground(BackgroundState.BgFlag.SPEAK, false));
                        }
                    });
                    speak();
                }
            });
        } else if (ttsReady) {
            speak();
        }
    }

    private void speak() {
        String text = currentTerm.getName();
        if (currentTerm.getAttributeValues() != null && !currentTerm.getAttributeValues().isEmpty()) {
            text += ". " + currentTerm.getAttributeValues().get(0);
        }
        setBackground(BackgroundState.BgFlag.SPEAK, true);
        // QUEUE_FLUSH drops any speech still playing. The id ties the utterance to the term, e.g.
        // "term_42" for a term with id 42.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "term_" + currentTerm.getId());
    }

    /** Offers the term on screen as a contribution. */
    public void onContributeClicked(View view) {
        if (currentTerm != null) {
            view.getContext().startActivity(new Intent(view.getContext(), ContributeActivity.class)
                    .putExtra("wordName", currentTerm.getName()));
        }
    }

    /** Adds the term to the favourites, or removes it when it is there already. */
    public void onFavoriteClicked(View view) {
        if (currentTerm == null) {
            return;
        }
        DictionaryDatabase db = DictionaryDatabase.getInstance();
        int wordId = currentTerm.getId();
        // The toggle is decided from the database, not from the icon: added is true when the term
        // was not yet in the favourites.
        boolean added = !db.isWordInCatWords(wordId);
        // A signed-in user's favourite goes to the cloud at once (and is stored as synced).
        if (added) {
            db.insertCatWord(favouritesCategoryId(db), wordId);
            AppUtils.addFavourite(currentTerm, getApplication().getString(R.string.app_name));
        } else {
            db.deleteWordFromFavourites(wordId);
            AppUtils.removeFavourite(wordId);
        }
        setBackground(BackgroundState.BgFlag.ADD_TO_FAVORITE, added);
        // Runs after the database and icon updates, so the screen's message matches the new state.
        favouriteChanged(view, added);
    }

    /** The oldest user category holds the favourites; it is created on first use. */
    private static int favouritesCategoryId(DictionaryDatabase db) {
        ArrayList<Category> categories = db.getUserCategories();
        if (categories.isEmpty()) {
            db.insertCategory("Favourites", "Favourites");
            // With no user categories, one is inserted and its id is taken as getNextCategoryId()
            // minus one. Otherwise the last category in the returned list is used.
            return db.getNextCategoryId() - 1;
        }
        return categories.get(categories.size() - 1).getId();
    }

    @Override
    protected void onCleared() {
        // Drops a pending auto-play step so it cannot run after the model is cleared.
        handler.removeCallbacks(autoPlayStep);
        super.onCleared();
    }

    // Screen notifications; the detail screen variants override these with their own callbacks.

    protected void showTerm(Term term) {
        ((TermsDetailCallback) screen).onTermLoaded(term);
    }

    /**
     * These default hooks cast screen to TermsDetailCallback; a screen without that callback must
     * be used through a subclass that overrides them.
     */
    protected void showSections(ArrayList<String> names, ArrayList<String> values) {
        ((TermsDetailCallback) screen).onRelatedTermsLoaded(names, values);
    }

    protected void expand(int group) {
        ((TermsDetailCallback) screen).onExpandGroup(group);
    }

    protected void setVisible(IconVisibilityState.IconVisibilityFlag flag, boolean visible) {
        ((TermsDetailCallback) screen).onIconVisibilityChanged(flag, visible);
    }

    protected void setEnabled(IconEnableState.IconEnableFlag flag, boolean enabled) {
        ((TermsDetailCallback) screen).onIconEnableChanged(flag, enabled);
    }

    protected void setBackground(BackgroundState.BgFlag flag, boolean value) {
        ((TermsDetailCallback) screen).onBackgroundChanged(flag, value);
    }

    protected void favouriteChanged(View view, boolean added) {
        if (added) {
            ((TermsDetailCallback) screen).showEdubankAddSnackbar(view);
        } else {
            ((TermsDetailCallback) screen).showEdubankRemoveSnackbar(view);
        }
    }
}
