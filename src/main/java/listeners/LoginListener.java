package listeners;

/**
 * Progress of a sign-in: start, progress steps, then success or failure.
 */
public interface LoginListener {
    void start();

    /**
     * max is the number of steps; progress is the steps done so far.
     */
    void onProgress(int max, int progress);

    void onSuccess();

    void onFailure();
}
