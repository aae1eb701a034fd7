package states;

/**
 * Highlight state of the term detail toolbar buttons (favourite added, speaking, auto play
 * running ...). Immutable: a change builds a new state from the current values with the flagged
 * one replaced.
 */
public class BackgroundState {

    public enum BgFlag {ADD_TO_FAVORITE, SPEAK, SPEAK_DEFAULT, PREVIOUS, NEXT, AUTO_PLAY}

    private final boolean addToFavoriteBg, speakBg, speakDefaultBg, previousBg, nextBg, autoPlayBg;

    public BackgroundState() {
        // Only SPEAK_DEFAULT is on. Passing it as the flag with true leaves its value unchanged.
        this(BgFlag.SPEAK_DEFAULT, true, false, false, true, false, false, false);
    }

    /**
     * To change one flag, pass the current values of all six plus the flag and its new value; the
     * flagged field's own argument is ignored. For example, (SPEAK, true, current values...) turns
     * speak on and copies the rest. Arguments follow the enum order.
     */
    public BackgroundState(BgFlag flag, boolean value, boolean addToFavoriteBg, boolean speakBg,
                           boolean speakDefaultBg, boolean previousBg, boolean nextBg, boolean autoPlayBg) {
        this.addToFavoriteBg = flag == BgFlag.ADD_TO_FAVORITE ? value : addToFavoriteBg;
        this.speakBg = flag == BgFlag.SPEAK ? value : speakBg;
        this.speakDefaultBg = flag == BgFlag.SPEAK_DEFAULT ? value : speakDefaultBg;
        this.previousBg = flag == BgFlag.PREVIOUS ? value : previousBg;
        this.nextBg = flag == BgFlag.NEXT ? value : nextBg;
        this.autoPlayBg = flag == BgFlag.AUTO_PLAY ? value : autoPlayBg;
    }

    public boolean isAddToFavoriteBg() {
        return addToFavoriteBg;
    }

    public boolean isSpeakBg() {
        return speakBg;
    }

    public boolean isSpeakDefaultBg() {
        return speakDefaultBg;
    }

    public boolean isPreviousBg() {
        return previousBg;
    }

    public boolean isNextBg() {
        return nextBg;
    }

    public boolean isAutoPlayBg() {
        return autoPlayBg;
    }
}
