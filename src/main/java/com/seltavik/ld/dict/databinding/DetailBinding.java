/*
 * Base for the term detail bindings. The constructor finds the shared views by id, and any of them
 * may be missing from a given layout. Every helper that touches a button checks it for null first,
 * and applyTerm checks each of its three views. Subclasses call bindViewModel to route each
 * button's click to the matching view model handler. They then call applyVisibility, applyEnable,
 * applyBackground and applyTerm whenever a state bean or the term changes.
 */
package com.seltavik.ld.dict.databinding;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import java.io.File;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;
import viewmodels.TermsViewModel;

/**
 * What the term detail layouts share: the term's name, image and description, and the toolbar
 * buttons (favourite, speak, previous, next, auto play, pause, contribute) whose clicks go to the
 * view model and whose look follows the three state beans.
 */
public abstract class DetailBinding extends ViewDataBinding {

    public final TextView termName;
    public final ImageView termImage;
    public final TextView descriptionText;
    public final View favoriteButton;
    public final View speakButton;
    public final View previousButton;
    public final View nextButton;
    public final View autoPlayButton;
    public final View autoPlayPauseButton;
    public final View contributeButton;
    /**
     * Set by bindViewModel; subclasses read it, for example to fetch a list adapter.
     */
    protected TermsViewModel viewModel;

    protected DetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        termName = root.findViewById(R.id.term_name);
        termImage = root.findViewById(R.id.term_image);
        descriptionText = root.findViewById(R.id.description_text);
        favoriteButton = root.findViewById(R.id.favorite_button);
        speakButton = root.findViewById(R.id.speak_button);
        previousButton = root.findViewById(R.id.previous_button);
        nextButton = root.findViewById(R.id.next_button);
        autoPlayButton = root.findViewById(R.id.auto_play_button);
        autoPlayPauseButton = root.findViewById(R.id.auto_play_pause_button);
        contributeButton = root.findViewById(R.id.contribute_button);
    }

    /**
     * Skips null views, so a layout that lacks one of the buttons can still be bound.
     */
    private static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Each handler is a method reference that takes the clicked View. Calling this again replaces
     * all seven listeners with ones for the new view model.
     */
    protected void bindViewModel(TermsViewModel viewModel) {
        this.viewModel = viewModel;
        setClickListener(favoriteButton, viewModel::onFavoriteClicked);
        setClickListener(speakButton, viewModel::onSpeakClicked);
        setClickListener(previousButton, viewModel::onPreviousClicked);
        setClickListener(nextButton, viewModel::onNextClicked);
        setClickListener(autoPlayButton, viewModel::onAutoPlayClicked);
        setClickListener(autoPlayPauseButton, viewModel::onAutoPlayPauseClicked);
        setClickListener(contributeButton, viewModel::onContributeClicked);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A disabled button is also dimmed to 40% opacity, and enabling it restores full opacity.
     */
    private static void enable(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /**
     * The background flags become the view's selected state; this binding changes no background
     * itself.
     */
    private static void select(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * The favourite button has no visibility flag and is never hidden here.
     */
    protected void applyVisibility(IconVisibilityState state) {
        show(contributeButton, state.isContributeVisible());
        show(previousButton, state.isPreviousVisible());
        show(nextButton, state.isNextVisible());
        show(autoPlayButton, state.isAutoPlayVisible());
        show(autoPlayPauseButton, state.isAutoPlayPauseVisible());
        show(speakButton, state.isSpeakVisible());
    }

    /**
     * Only five buttons have enable flags; the auto play pause and contribute buttons are never
     * disabled here.
     */
    protected void applyEnable(IconEnableState state) {
        enable(favoriteButton, state.isAddToFavoriteEnabled());
        enable(autoPlayButton, state.isAutoPlayEnabled());
        enable(nextButton, state.isNextEnabled());
        enable(previousButton, state.isPreviousEnabled());
        enable(speakButton, state.isSpeakEnabled());
    }

    /**
     * The auto play flag selects the pause button, not autoPlayButton. The contribute button and
     * autoPlayButton are never selected here.
     */
    protected void applyBackground(BackgroundState state) {
        select(favoriteButton, state.isAddToFavoriteBg());
        select(speakButton, state.isSpeakBg());
        select(previousButton, state.isPreviousBg());
        select(nextButton, state.isNextBg());
        select(autoPlayPauseButton, state.isAutoPlayBg());
    }

    /** Name, description (the first attribute) and image, from the app's dbimages folder. */
    protected void applyTerm(Term term) {
        // term must not be null, because getName is called on it without a check.
        if (termName != null) {
            termName.setText(term.getName());
        }
        if (descriptionText != null) {
            // Shows only the first attribute value, and a null or empty list gives empty text; for
            // example, the values ["a", "b"] show "a".
            descriptionText.setText(term.getAttributeValues() != null && !term.getAttributeValues().isEmpty()
                    ? term.getAttributeValues().get(0) : "");
            // Scrolls back to the top, so a new term's description does not open at the previous
            // term's scroll offset.
            descriptionText.setScrollY(0);
        }
        if (termImage != null) {
            File image = imageFile(termImage.getContext(), term.getImage());
            // Decodes the file on the calling thread; when no file is found, the default drawable
            // is shown.
            if (image != null) {
                termImage.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
            } else {
                termImage.setImageResource(R.drawable.default_image);
            }
        }
    }

    /**
     * Returns the first existing file named dbimages/ plus the trimmed name, looking in the
     * external files folder first and then the internal one. A null or blank name returns null
     * without touching storage. For example, " cat.png " looks for dbimages/cat.png in each folder
     * in turn.
     */
    private static File imageFile(Context context, String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        for (File dir : new File[]{context.getExternalFilesDir(null), context.getFilesDir()}) {
            // getExternalFilesDir can return null when shared storage is unavailable, so a null
            // folder is skipped.
            File file = dir == null ? null : new File(dir, "dbimages/" + name.trim());
            if (file != null && file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
