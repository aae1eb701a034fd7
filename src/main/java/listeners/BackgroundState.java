package listeners;

/**
 * Restore request of the premium screen.
 */
public interface BackgroundState {
    void onRestoreRequested();
}
