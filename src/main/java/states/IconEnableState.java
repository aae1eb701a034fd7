/*
 * Immutable set of five enabled flags for the detail toolbar; a change passes the current values,
 * plus one flag and its new value, to the full constructor.
 */
package states;

/**
 * Enabled state of the term detail toolbar buttons. Immutable, rebuilt on each change.
 */
public class IconEnableState {

    public enum IconEnableFlag {ADD_TO_FAVORITE, AUTO_PLAY, NEXT, PREVIOUS, SPEAK}

    private final boolean addToFavoriteEnabled, autoPlayEnabled, nextEnabled, previousEnabled, speakEnabled;

    public IconEnableState() {
        // Every button starts enabled: the SPEAK flag is given true, the same as its own argument.
        this(IconEnableFlag.SPEAK, true, true, true, true, true, true);
    }

    /**
     * Each field takes value when flag names it and the matching argument otherwise, so at most
     * one field differs from the state passed in; e.g. flag NEXT with false and all other
     * arguments true enables everything but next.
     */
    public IconEnableState(IconEnableFlag flag, boolean value, boolean addToFavoriteEnabled,
                           boolean autoPlayEnabled, boolean nextEnabled, boolean previousEnabled,
                           boolean speakEnabled) {
        this.addToFavoriteEnabled = flag == IconEnableFlag.ADD_TO_FAVORITE ? value : addToFavoriteEnabled;
        this.autoPlayEnabled = flag == IconEnableFlag.AUTO_PLAY ? value : autoPlayEnabled;
        this.nextEnabled = flag == IconEnableFlag.NEXT ? value : nextEnabled;
        this.previousEnabled = flag == IconEnableFlag.PREVIOUS ? value : previousEnabled;
        this.speakEnabled = flag == IconEnableFlag.SPEAK ? value : speakEnabled;
    }

    public boolean isAddToFavoriteEnabled() {
        return addToFavoriteEnabled;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public boolean isNextEnabled() {
        return nextEnabled;
    }

    public boolean isPreviousEnabled() {
        return previousEnabled;
    }

    public boolean isSpeakEnabled() {
        return speakEnabled;
    }
}
