package support;

/**
 * Answer of the check whether the signed-in account was deleted.
 */
public interface UserDeletedCallback {
    /**
     * isUserDeleted is true when the check found the account deleted.
     */
    void onStatus(boolean isUserDeleted);
}
