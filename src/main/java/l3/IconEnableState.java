package l3;

/**
 * Result of saving one contribution to Firestore.
 */
public interface IconEnableState {
    void onSuccess();

    void onFailure();
}
