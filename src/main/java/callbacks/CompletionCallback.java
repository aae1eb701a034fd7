package callbacks;

/**
 * Result of a background account or data operation.
 */
public interface CompletionCallback {
    void onComplete();

    /**
     * This carries the cause of the failure. onComplete itself carries no result.
     */
    void onError(Exception exception);
}
