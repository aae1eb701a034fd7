package listeners;

/**
 * Restore request of the premium screen.
 */
public interface RestoreRequestListener {
    /**
     * Carries no data; the listener handles the whole restore.
     */
    void onRestoreRequested();
}
