package callbacks;

/**
 * Answer of a yes/no check, such as whether an account exists for an email.
 */
public interface BooleanCallback {
    /**
     * There is no error path, so a failed check can only come back as a boolean.
     */
    void onResult(boolean result);
}
