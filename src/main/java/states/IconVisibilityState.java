/*
 * Immutable visibility of seven toolbar buttons. A change passes the current values with one flag
 * and its new value. The eight-argument constructor serves screens without the audio speaker and
 * forwards to the nine-argument one with that button hidden.
 */
package states;

/**
 * Visibility of the term detail toolbar buttons. Immutable, rebuilt on each change. The audio
 * speaker button exists only on the large-image detail screens.
 */
public class IconVisibilityState {

    public enum IconVisibilityFlag {CONTRIBUTE, PREVIOUS, AUTO_PLAY, NEXT, AUTO_PLAY_PAUSE, SPEAK, AUDIO_SPEAKER}

    private final boolean contributeVisible, previousVisible, autoPlayVisible, nextVisible,
            autoPlayPauseVisible, speakVisible, audioSpeakerVisible;

    public IconVisibilityState() {
        // Defaults through the eight-argument form: contribute hidden; previous, auto play, next
        // and speak shown; auto play pause hidden; audio speaker hidden by the forwarding.
        this(IconVisibilityFlag.CONTRIBUTE, false, false, true, true, true, false, true);
    }

    public IconVisibilityState(IconVisibilityFlag flag, boolean value, boolean contributeVisible,
                               boolean previousVisible, boolean autoPlayVisible, boolean nextVisible,
                               boolean autoPlayPauseVisible, boolean speakVisible) {
        // The nine-argument form takes its booleans in another order (auto play before the audio
        // speaker, previous near the end), so each argument is moved to its matching parameter
        // here and false fills the audio speaker slot.
        this(flag, value, contributeVisible, autoPlayVisible, false, nextVisible, autoPlayPauseVisible,
                previousVisible, speakVisible);
    }

    /**
     * Each field takes value when flag names it and its own argument otherwise; the parameter
     * order differs from the field order, so a new caller must match arguments by name, not by
     * position.
     */
    public IconVisibilityState(IconVisibilityFlag flag, boolean value, boolean contributeVisible,
                               boolean autoPlayVisible, boolean audioSpeakerVisible, boolean nextVisible,
                               boolean autoPlayPauseVisible, boolean previousVisible, boolean speakVisible) {
        this.contributeVisible = flag == IconVisibilityFlag.CONTRIBUTE ? value : contributeVisible;
        this.previousVisible = flag == IconVisibilityFlag.PREVIOUS ? value : previousVisible;
        this.autoPlayVisible = flag == IconVisibilityFlag.AUTO_PLAY ? value : autoPlayVisible;
        this.nextVisible = flag == IconVisibilityFlag.NEXT ? value : nextVisible;
        this.autoPlayPauseVisible = flag == IconVisibilityFlag.AUTO_PLAY_PAUSE ? value : autoPlayPauseVisible;
        this.speakVisible = flag == IconVisibilityFlag.SPEAK ? value : speakVisible;
        this.audioSpeakerVisible = flag == IconVisibilityFlag.AUDIO_SPEAKER ? value : audioSpeakerVisible;
    }

    public boolean isContributeVisible() {
        return contributeVisible;
    }

    public boolean isPreviousVisible() {
        return previousVisible;
    }

    public boolean isAutoPlayVisible() {
        return autoPlayVisible;
    }

    public boolean isNextVisible() {
        return nextVisible;
    }

    public boolean isAutoPlayPauseVisible() {
        return autoPlayPauseVisible;
    }

    public boolean isSpeakVisible() {
        return speakVisible;
    }

    public boolean isAudioSpeakerVisible() {
        return audioSpeakerVisible;
    }
}
