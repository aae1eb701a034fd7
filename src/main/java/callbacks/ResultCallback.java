package callbacks;

/**
 * Result of a Firestore save or sync.
 */
public interface ResultCallback {
    void onSuccess();

    /**
     * The exception is the cause of the failure. onSuccess carries no data.
     */
    void onFailure(Exception exception);
}
