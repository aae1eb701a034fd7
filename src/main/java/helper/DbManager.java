package helper;

import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.Term;

/**
 * Upkeep of the user database (User.db) done by the splash screen.
 */
public class DbManager {
    private static DbManager instance;

    /**
     * Created lazily. Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * Empties the user's own categories of a freshly copied User.db; the Timeline, Quotes and quiz
     * lists shipped with it stay.
     */
    public void clearFavorites() {
        DictionaryDatabase db = DictionaryDatabase.getInstance();
        // Only the word links are deleted, one call per word. The categories themselves stay, now
        // empty.
        for (Category category : db.getUserCategories()) {
            for (Term word : category.getWords()) {
                db.deleteCatWord(category.getId(), word.getId());
            }
        }
    }

    /**
     * This version keeps no list of recently viewed terms, so there is nothing to clear.
     */
    public void clearRecentlyViewed() {
    }

    /**
     * Favourites of a new copy count as not yet synced with the user's account.
     */
    public void resetFavorites() {
        DictionaryDatabase.getInstance().addIsSyncColumnIfMissing();
    }

    /**
     * Brings an older User.db up to the tables and columns this version uses.
     */
    public void upgrade() {
        DictionaryDatabase db = DictionaryDatabase.getInstance();
        // Runs the same column step as resetFavorites, then creates the cross-app tables that
        // CrossAppViewModel reads.
        db.addIsSyncColumnIfMissing();
        db.createCrossAppTables();
    }

    /**
     * Maps favourite word ids to the entity ids of the current dictionary.
     */
    public void updateFavoriteIds() {
        DictionaryDatabase.getInstance().cleanupFavourites();
    }
}
