package callbacks;

/**
 * Result of saving one contribution to Firestore.
 */
public interface ContributionSaveCallback {
    void onSuccess();

    /**
     * No cause is passed: unlike ResultCallback, a failure here carries no exception.
     */
    void onFailure();
}
