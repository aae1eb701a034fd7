package listener;

/**
 * Tap on a category of the categories screen.
 */
public interface CategoryClickListener {
    /**
     * Receives the category's name, not an id.
     */
    void onCategoryClicked(String categoryName);
}
