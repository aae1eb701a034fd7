package callbacks;

/**
 * Select-all toggle of the category picker.
 */
public interface SelectAllListener {
    /**
     * One call both selects and clears, depending on the current state.
     */
    void toggleSelectAll();
}
