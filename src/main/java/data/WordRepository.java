package data;

import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;

/**
 * Categories and quiz words of the dictionary database.
 */
public class WordRepository {
    private static WordRepository instance;

    /**
     * Created lazily. Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized WordRepository getInstance() {
        if (instance == null) {
            instance = new WordRepository();
        }
        return instance;
    }

    public ArrayList<Category> getCategories() {
        return EntityDatabase.getInstance().getCategories();
    }

    // Fill in the blank needs terms with a definition to blank out.
    public ArrayList<Integer> getFillInTheBlankWordIds(ArrayList<String> categories, int count) {
        return EntityDatabase.getInstance().getRandomEntityIds(categories, count);
    }

    /**
     * Other quizzes draw from getRandomLiteEntityIds instead of getRandomEntityIds, with the same
     * category names and count.
     */
    public ArrayList<Integer> getQuizWordIds(ArrayList<String> categories, int count) {
        return EntityDatabase.getInstance().getRandomLiteEntityIds(categories, count);
    }
}
