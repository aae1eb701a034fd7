/*
 * Lazily created singleton with no state of its own; both methods pass straight to
 * DictionaryDatabase's favourite-word calls.
 */
package utils;

import com.seltavik.ld.dict.data.DictionaryDatabase;

import java.util.ArrayList;

/**
 * The user's favourites (EduBank words) in the user database.
 */
public class DatabaseHelper {
    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public ArrayList<Integer> getFavouriteIds() {
        return DictionaryDatabase.getInstance().getAllFavouriteWordIds();
    }

    /**
     * Deletes by word id, the same kind of id getFavouriteIds returns.
     */
    public void removeFavourite(Integer wordId) {
        DictionaryDatabase.getInstance().deleteWordFromFavourites(wordId);
    }
}
