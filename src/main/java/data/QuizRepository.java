package data;

import com.seltavik.ld.dict.data.DictionaryDatabase;

import java.util.ArrayList;

/**
 * The quiz types offered, from the user database's QuizType table.
 */
public class QuizRepository {
    private static QuizRepository instance;

    /**
     * Created lazily. Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized QuizRepository getInstance() {
        if (instance == null) {
            instance = new QuizRepository();
        }
        return instance;
    }

    /**
     * Reads the database on every call; the result is not cached.
     */
    public ArrayList<String> getQuizNames() {
        return DictionaryDatabase.getInstance().getQuizTypeNames();
    }
}
