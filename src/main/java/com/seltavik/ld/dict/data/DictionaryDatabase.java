/*
 * Stores a dictionary app's user data in one SQLite database, reached through a lazily created
 * singleton. The data covers favourite-word categories (Category and CatWords), quiz score cards,
 * contributions and cross-app promotion lists. Favourites are CatWords rows that pair a cat_id
 * with a word_id. The system categories Timeline and Quotes sit beside user categories and are
 * filtered out by name. Word names and id remapping come from EntityDatabase, and is_sync flags
 * which favourite rows count as synced. createTables drops and rebuilds the QuizType, ScoreCard
 * and cross_promotion tables on every call, seeds QuizType through QuizTypeSeeder and adds is_sync
 * to CatWords when it is missing.
 */
package com.seltavik.ld.dict.data;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.model.AppInfo;
import com.seltavik.ld.dict.model.AppSummary;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.Contribution;
import com.seltavik.ld.dict.model.QuizScore;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

public class DictionaryDatabase {
    /**
     * Static, so every method reaches the same connection through the class name; only
     * openDatabase assigns it.
     */
    private static SQLiteDatabase database;
    /**
     * Table and column names for the ContentValues-based methods; many raw queries below spell the
     * same names as literals, so renaming a column means changing both places.
     */
    private final String stockDataTable = "StockData";
    private final String categoryTable = "Category";
    private final String catWordsTable = "CatWords";
    private final String catIdColumn = "cat_id";
    private final String catNameColumn = "cat_name";
    private final String catDescColumn = "cat_desc";
    private final String catRemovedColumn = "cat_removed";
    private final String catStatusColumn = "cat_status";
    private final String wordIdColumn = "word_id";
    private final String isSyncColumn = "is_sync";
    private final String catIdCopyColumn = "cat_id";

    private final String contributeColumn = "contribute";
    private final String contributionTable = "contribution";

    /**
     * Created once by getInstance and reused for the life of the process.
     */
    private static DictionaryDatabase instance;
    private final String wordColumn = "word";
    private final String meaningColumn = "meaning";
    private final String scoreCardTable = "ScoreCard";
    private final String quizDateColumn = "quizDate";
    private final String rightAttemptColumn = "rightAttempt";
    private final String totalQuesColumn = "totalQues";
    private final String firstAttemptColumn = "firstAttempt";
    private final String secondAttemptColumn = "secondAttempt";
    private final String thirdAttemptColumn = "thirdAttempt";
    private final String wrongAttemptColumn = "wrongAttempt";
    private final String weightColumn = "weight";
    private final String quizTypeColumn = "quizType";
    private final String statusColumn = "status";
    private final String percentageColumn = "percentage";

    private final String instaNewsTable = "InstaNews";
    private final String instaNewsImagesTable = "InstaNews_Images";
    private final String instaNewsVideosTable = "InstaNews_Videos";

    private final String prDataTable="PRData";

    private final String crossPromotionTable = "cross_promotion";
    private final String crossAppTable = "cross_app";
    private final String crossAppUsedTable = "cross_app_used";
    /**
     * The first call creates the instance and opens the database. If opening throws, the exception
     * is only printed and the instance is still stored, so later calls never retry openDatabase.
     */
    public static synchronized DictionaryDatabase getInstance() {
        if (instance == null) {
            instance = new DictionaryDatabase();
            try {
                openDatabase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
        return instance;
    }

    private static void openDatabase() throws SQLException {
        // Opens the file at GlobalApplication.userDbPath and creates it if it does not exist; no
        // cursor factory is passed.
        database = SQLiteDatabase.openOrCreateDatabase(GlobalApplication.userDbPath, null);

    }

    /**
     * Adds one score row with status fixed at 1; growth and positiveGrowth stay empty until
     * updateScoreCardGrowth fills them, and rows pile up per quiz type until deleteOldScoreCards
     * trims them.
     */
    public void insertScoreCard(String quizDate, int firstAttempt, int secondAttempt, int thirdAttempt, int wrongAttempt, int rightAttempt, int totalQues,
                                double weight, double percentage, int quizType) {
        ContentValues content = new ContentValues();
        content.put(quizDateColumn, quizDate);
        content.put(firstAttemptColumn, firstAttempt);
        content.put(secondAttemptColumn, secondAttempt);
        content.put(thirdAttemptColumn, thirdAttempt);
        content.put(wrongAttemptColumn, wrongAttempt);
        content.put(rightAttemptColumn, rightAttempt);
        content.put(totalQuesColumn, totalQues);
        content.put(weightColumn, weight);
        content.put(percentageColumn, percentage);
        content.put(quizTypeColumn, quizType);
        content.put(statusColumn, 1);

        DictionaryDatabase.database.insert(scoreCardTable, null, content);
    }

    /**
     * Returns the last five score cards of the given quiz type, oldest first.
     */
    public ArrayList<QuizScore> getScoreCards(int quizTypeFlag) {
        ArrayList<QuizScore> scoreCardList = new ArrayList<QuizScore>();
        // The inner query takes the five highest ids for the type, and the outer query puts them
        // back in ascending order. Example: with ids 3 to 10 of type 1, the inner query picks 10,
        // 9, 8, 7, 6 and the result is 6, 7, 8, 9, 10.
        String query = "SELECT * from (SELECT * from " + scoreCardTable + " Where " + quizTypeColumn + "=" + quizTypeFlag + " ORDER BY [id] DESC LIMIT 5) ORDER BY [id] ASC";
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Positions follow the ScoreCard layout in createTables: 0 id, 1 quizDate, 2 to 5
            // first, second, third and wrong attempts, 6 rightAttempt, 7 totalQues, 8 weight, 9
            // percentage, 10 quizType, 11 growth, 12 positiveGrowth; status (13) is not read.
            scoreCardList.add(new QuizScore(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor
                    .getInt(6), cursor.getInt(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getInt(10), cursor.getString(11), cursor.getInt(12)));
            cursor.moveToNext();
        }
        cursor.close();
        return scoreCardList;
    }

    public void deleteOldScoreCards(int quizType) {
        // Keeps only the five newest rows of the given type and leaves other types untouched.
        // Example: type 2 rows with ids 1 to 8 lose ids 1, 2 and 3.
        String query = "DELETE FROM " + scoreCardTable + " WHERE " + quizTypeColumn + "=" + quizType + " and id NOT IN (SELECT id from " + scoreCardTable + " WHERE "
                + quizTypeColumn + "=" + quizType + " ORDER BY [id] DESC LIMIT 5)";
        DictionaryDatabase.database.execSQL(query);
    }

    public void updateScoreCardGrowth(int id, String growth, int growthDirection) {
        ContentValues content = new ContentValues();
        content.put("growth", growth);
        content.put("positiveGrowth", growthDirection);

        // Matches by primary key, so at most one row changes.
        DictionaryDatabase.database.update(scoreCardTable, content, "id = " + id, null);
    }

    public void insertCategory(String name, String desc) {
        ContentValues values = new ContentValues();
        // The id comes from getNextCategoryId rather than from the table, so two inserts without a
        // read in between cannot reuse an id. cat_removed 1 marks the category as one that
        // cleanupFavourites may delete once it is empty.
        values.put("cat_id", getNextCategoryId());
        values.put("cat_name", name);
        values.put("cat_desc", desc);
        values.put("cat_removed", 1);
        values.put("cat_status", 1);
        try {
            DictionaryDatabase.database.insert("Category", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Integer> getTimelineWordIds() {
        ArrayList<Integer> items = new ArrayList<Integer>();
        // If no Timeline category exists, getTimelineCategoryId gives 0 and the query matches only
        // rows stored with cat_id 0.
        String query = "select word_id from [" + catWordsTable + "] where cat_id=" + getTimelineCategoryId();
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        return items;

    }

    public ArrayList<Integer> getQuotesWordIds() {
        ArrayList<Integer> items = new ArrayList<Integer>();
        // Same lookup as getTimelineWordIds, but for the Quotes category found through cat_desc.
        String query = "select word_id from [" + catWordsTable + "] where cat_id=" + getQuotesCategoryId();
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        return items;

    }

    public int getNextCategoryId() {
        int newId = -1;
        // max(cat_id) + 1. With ids 1, 2 and 4 the result is 5. On an empty table max is NULL,
        // getInt reads it as 0, and the guard below turns that into 1.
        String query = "select max(cat_id) + 1 as newId from " + categoryTable;

        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            newId = cursor.getInt(cursor.getColumnIndex("newId"));
            cursor.moveToNext();
        }

        cursor.close();
        return newId > 0 ? newId : 1;

    }

    public ArrayList<String> getQuizTypeNames() {
        ArrayList<String> items = new ArrayList<String>();
        // Only rows with status 1 are returned; after createTables that is the single seeded
        // fill-in-the-blanks row.
        String query = "SELECT nameToShow FROM [QuizType] where [status]=1";
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }

    /**
     * Adds the given words to the most recently created category.
     */
    public void insertCatWords(ArrayList<Integer> wordIDs) {

        StringBuilder query = new StringBuilder();
        // Assumes the target category has the highest cat_id, so this must run right after
        // insertCategory. Example: if the largest cat_id is 7, getNextCategoryId gives 8 and the
        // words go to category 7.
        int cat_id = getNextCategoryId() - 1;
        for (int i = 0; i < wordIDs.size(); i++) {
            // Builds one VALUES group per word. Example: ids 5 and 9 for category 3 give "(3,5) ,
            // (3,9) , ".
            query.append("(" + cat_id + "," + wordIDs.get(i) + ") , ");
        }
        // lastIndexOf("") is the builder's length, so this removes the final comma and everything
        // after it, leaving "(3,5) , (3,9) ". On an empty list lastIndexOf(",") is -1, and delete
        // throws StringIndexOutOfBoundsException.
        query.delete(query.lastIndexOf(","), query.lastIndexOf(""));
        // One multi-row INSERT writes every pair in a single statement.
        String qry = "insert into CatWords (cat_id,word_id) values " + query;
        DictionaryDatabase.database.execSQL(qry);

    }

    public void insertCatWord(int catId, int wordId) {
        ContentValues values = new ContentValues();
        values.put(catIdColumn, catId);
        values.put(wordIdColumn, wordId);
        // is_sync is 1 when AppUtils.getUserId() returns a value and 0 otherwise, which decides
        // whether getUnsyncedWordIds or getSyncedFavouriteIds reports the row.
        values.put(isSyncColumn, AppUtils.getUserId() != null ? 1 : 0);
        try {
            DictionaryDatabase.database.insert(catWordsTable, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCatWord(int catId, int wordId) {
        ContentValues values = new ContentValues();
        values.put(catIdColumn, catId);
        values.put(wordIdColumn, wordId);
        // Removes only the pair in this one category; the same word stays in any other category.
        DictionaryDatabase.database.delete(catWordsTable, catIdColumn + "=" + catId + " AND " + wordIdColumn + " = " + wordId, null);
    }

    public void markCatWordSynced(int wordId) {
        ContentValues values = new ContentValues();
        values.put(isSyncColumn, AppUtils.getUserId() != null ? 1 : 0);
        try {
            // The WHERE clause uses only word_id, so every category's row for the word gets the
            // same flag, and the flag drops back to 0 when no user id is present.
            DictionaryDatabase.database.update(catWordsTable, values, wordIdColumn + " = " + wordId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean existsCatWord(int catId, int wordId) {
        String query = "SELECT * FROM CatWords where cat_id=" + catId + " AND word_id=" + wordId;
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        // Any matching row counts, so duplicate pairs still give true.
        boolean exists = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public int getTimelineCategoryId() {
        // LIKE without wildcards acts as an equality test on cat_desc that ignores ASCII case; it
        // finds the category by description, not by name.
        String query = "select cat_id from " + categoryTable + " where cat_desc like 'Timeline'";

        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        int cat_id = 0;
        // Keeps the last matching row's id; with no match the result stays 0.
        while (!cursor.isAfterLast()) {

            cat_id = cursor.getInt(0);
            cursor.moveToNext();
        }

        return cat_id;
    }

    public int getQuotesCategoryId() {
        String query = "select cat_id from " + categoryTable + " where cat_desc like 'Quotes'";

        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        int cat_id = 0;
        while (!cursor.isAfterLast()) {

            cat_id = cursor.getInt(0);
            cursor.moveToNext();
        }

        return cat_id;
    }

    public ArrayList<Category> getActiveCategories() {

        ArrayList<Category> catList = new ArrayList<Category>();

        // Only categories with cat_status 1, newest id first.
        String query = "SELECT * FROM Category where [cat_status]=1  ORDER BY cat_id DESC";
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Runs one CatWords query per category and skips categories with no words, so every
            // category returned holds at least one word.
            ArrayList<Term> words = getFavouriteWords(cursor.getInt(0));
            if(words.size()>0) {
                // Reads columns 0 to 3 by position, in the order insertCategory fills them: id,
                // name, description, removed flag.
                Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                category.setWords(words);
                catList.add(category);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return catList;
    }

    public ArrayList<Category> getUserCategories() {

        ArrayList<Category> catList = new ArrayList<Category>();

        String query = "SELECT * FROM Category ORDER BY cat_id DESC";
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            // Drops system categories by substring in the name, so a user category whose name
            // contains "Timeline", "Quotes" or "Quiz :" is hidden as well. Unlike
            // getActiveCategories, empty categories are kept.
            if(!cursor.getString(1).contains("Quiz :") && !cursor.getString(1).contains("Timeline") && !cursor.getString(1).contains("Quotes")){
                Category category = new Category(cursor.getInt(0), cursor.getString(1),cursor.getInt(3));
                category.setWords(getFavouriteWords(cursor.getInt(0)));
                catList.add(category);
            }
        }
        cursor.close();
        return catList;
    }

    public ArrayList<Term> getFavouriteWords(int catId) {

        System.out.println("fav cat id " + catId);
        ArrayList<Term> catList = new ArrayList<Term>();


        String query = "SELECT * FROM CatWords where cat_id=" + catId;
        Cursor cursor = DictionaryDatabase.database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 1 of CatWords is word_id. Each row also makes a call to EntityDatabase to
            // fetch the display name.
            catList.add(new Term(cursor.getInt(1), EntityDatabase.getInstance().getEntityName(cursor.getInt(1))));
            cursor.moveToNext();
        }
        cursor.close();
        return catList;
    }

    public void insertContribution(Contribution contribution) {
        ContentValues values = new ContentValues();

        values.put("title", contribution.getTitle());
        values.put("imagePath", contribution.getImagePath());
        values.put("audioPath", contribution.getAudioPath());
        values.put("post_details", contribution.getPostDetails());
        values.put("c_date", contribution.getDate());
        values.put("product_line", contribution.getProductLine());
        // status 1 is what getContributions filters on.
        values.put("status", 1);

        try {
            DictionaryDatabase.database.insert(contributionTable, null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteContribution(String c_date) {
        try {
            // c_date is used as a LIKE pattern, so any % or _ in it acts as a wildcard and may
            // match more than one row.
            database.delete(contributionTable, "c_date like ?", new String[]{c_date});

        } catch (Exception e) {
            System.out.println("Contribute Delete error");
            e.printStackTrace();
        }
    }

    public ArrayList<Contribution> getContributions() {
        ArrayList<Contribution> contributions = new ArrayList<Contribution>();

        Cursor cursor = DictionaryDatabase.database.rawQuery("" + "select * from " + contributionTable + " where status=1", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Reads columns 1 to 7 of the contribution table (title through cat_name);
            // insertContribution never sets cat_name, so that argument is null for rows it wrote.
            contributions.add(new Contribution(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7)));
            cursor.moveToNext();
        }

        if (cursor != null) {
            cursor.close();
        }
        return contributions;

    }

    public void deleteCategory(int categoryId) {
        // Removes the category's word rows first, then the category row itself, so no CatWords
        // rows point to a cat_id that is gone.
        DictionaryDatabase.database.delete("CatWords", "cat_id = ?", new String[]{categoryId + ""});
        DictionaryDatabase.database.delete("Category", "cat_id = ?", new String[]{categoryId + ""});
    }

    public void deleteCatWordsByWord(int wordId) {
        // Removes the word from every category at once.
        DictionaryDatabase.database.delete("CatWords", "word_id = " + wordId, null);
    }

    public void renameCategory(int categoryId, String newName) {

        ContentValues content = new ContentValues();
        content.put("cat_name", newName);

        DictionaryDatabase.database.update("Category", content, "cat_id = " + categoryId, null);
    }

    public ArrayList<Integer> getAllFavouriteWordIds() {
        ArrayList<Integer> wordIds = new ArrayList<Integer>();

        try {
            // DISTINCT gives each word once, even when several categories hold it.
            Cursor cursor = DictionaryDatabase.database.rawQuery("" + "SELECT distinct word_id FROM CatWords", null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                wordIds.add(cursor.getInt(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wordIds;
    }

    public ArrayList<Integer> getUnsyncedWordIds() {
        ArrayList<Integer> wordIds = new ArrayList<Integer>();

        try {
            // Rows that existed before addIsSyncColumnIfMissing took the column default 0, so they
            // are listed here too.
            Cursor cursor = DictionaryDatabase.database.rawQuery("" + "SELECT distinct word_id FROM CatWords where is_sync = 0 ", null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                wordIds.add(cursor.getInt(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wordIds;
    }

    public boolean isWordInCatWords(int wordId) {
        boolean isInCatWords = false;
        try {
            // Checks across all categories, including Timeline and Quotes.
            Cursor cursor = DictionaryDatabase.database.rawQuery("" + "SELECT word_id FROM CatWords where word_id = " + wordId, null);

            if (cursor != null && cursor.getCount() > 0) {
                isInCatWords = true;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInCatWords;
    }

    /**
     * Maps favourite word ids to current entity ids, drops words that no longer exist
     * and removes emptied removable categories.
     */
    public void cleanupFavourites() {

        // System categories are matched here by cat_name, while getTimelineCategoryId and
        // getQuotesCategoryId match by cat_desc.
        Cursor timelineCategory = DictionaryDatabase.database.rawQuery("select cat_id from Category where cat_name='Timeline' or cat_name='Quotes'", null);

        ArrayList<Integer> timelineCategoryIds = new ArrayList<Integer>();
        while (timelineCategory != null && timelineCategory.moveToNext()) {
            timelineCategoryIds.add(timelineCategory.getInt(0));
        }

        ArrayList<Category> catWords = new ArrayList<Category>();
        Cursor cursor = DictionaryDatabase.database.rawQuery("SELECT * FROM CatWords", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Category is used only as a (cat_id, word_id) pair taken from CatWords columns 0 and
            // 1.
            catWords.add(new Category(cursor.getInt(0), cursor.getInt(1)));
            cursor.moveToNext();
        }
        cursor.close();

        if (catWords.size() > 0) {
            // Raises the showfavRefreshList flag whenever any favourite row exists, before any
            // remapping runs.
            SharedPreferences.Editor editor = GlobalApplication.preferences.edit();
            editor.putBoolean("showfavRefreshList", true);
            editor.commit();
        }
        for (int i = 0; i < catWords.size(); i++) {

            // Rows in Timeline or Quotes categories are never remapped here.
            if (!timelineCategoryIds.contains(catWords.get(i).getId())) {

                // Tries the old-id mapping first, then getEntityId. If both give 0 the word is
                // dropped. Example: old id 120 mapped to 4500 rewrites every row holding 120 to
                // 4500.
                int newWordId = EntityDatabase.getInstance().getEntityIdByOldId(catWords.get(i).getWordId());

                if (newWordId == 0) {
                    newWordId = EntityDatabase.getInstance().getEntityId(catWords.get(i).getWordId());
                    // deleteWordFromFavourites and replaceFavouriteWord work by word_id alone, so
                    // they also change that word's rows in Timeline or Quotes.
                    if (newWordId == 0)
                        deleteWordFromFavourites(catWords.get(i).getWordId());
                    else
                        replaceFavouriteWord(catWords.get(i).getWordId(), newWordId);
                } else {
                    replaceFavouriteWord(catWords.get(i).getWordId(), newWordId);
                }

            }
        }

        // Reloads categories after remapping; only those flagged cat_removed 1 qualify for
        // deletion.
        ArrayList<Category> categories = getActiveCategories();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getWords().size() == 0 && category.getCatRemoved() == 1)
                deleteCategory(category.getId());
        }

    }

    public void deleteWordFromFavourites(int wordId) {
        try {
            DictionaryDatabase.database.delete("CatWords", "word_id = ?", new String[]{wordId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllCatWords() {
        try {
            // An empty WHERE clause matches every row, which clears all favourites in all
            // categories.
            DictionaryDatabase.database.delete("CatWords", "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFavouriteWord(int oldFavWordId, int newFavWordId) {

        ContentValues content = new ContentValues();
        content.put("word_id", newFavWordId);

        // Rewrites every row holding the old id in any category, then has EntityDatabase mark the
        // new entity as lite.
        DictionaryDatabase.database.update("CatWords", content, "word_id = " + oldFavWordId, null);
        EntityDatabase.getInstance().markAsLite(newFavWordId);
    }

    /**
     * Each statement runs in its own try block, so one failure does not stop the rest. Dropping
     * QuizType, ScoreCard and cross_promotion loses their stored rows on every call.
     */
    public void createTables() {
        try {
            DictionaryDatabase.database.execSQL("DROP TABLE if exists QuizType");
        } catch (Exception e) {
        }

        try {
            // Must exist before QuizTypeSeeder inserts the default row further down.
            DictionaryDatabase.database.execSQL("CREATE TABLE QuizType(id INTEGER primary key AUTOINCREMENT, name TEXT , nameToShow TEXT, quizType TEXT,status INTEGER);");
        } catch (Exception e) {
        }

        try {
            DictionaryDatabase.database.execSQL("DROP TABLE if exists ScoreCard");
        } catch (Exception exp) {

        }
        try {
            // Column order here fixes the positions read by getScoreCards.
            DictionaryDatabase.database
                    .execSQL("CREATE TABLE ScoreCard(id INTEGER primary key AUTOINCREMENT, quizDate TEXT, firstAttempt INTEGER, secondAttempt INTEGER,thirdAttempt INTEGER,wrongAttempt INTEGER,rightAttempt INTEGER,totalQues INTEGER,weight DOUBLE,percentage DOUBLE,quizType INTEGER,growth TEXT,positiveGrowth INTEGER,status INTEGER);");
        } catch (Exception exp) {

        }

        try {
            // Has no IF NOT EXISTS, so on later calls the statement fails and the empty catch
            // ignores it.
            DictionaryDatabase.database
                    .execSQL("CREATE TABLE 'CategorySelected'(cat_id INTEGER, cat_name TEXT, cat_desc TEXT, cat_removed INTEGER, cat_status INTEGER);");
        } catch (Exception e) {
        }


        try {
            DictionaryDatabase.database.execSQL("DROP TABLE if exists cross_promotion");

        } catch (SQLException e) {
        	e.printStackTrace();
        }

        try {
            DictionaryDatabase.database.execSQL("CREATE TABLE if not exists cross_promotion ("
                    + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[appName] varchar(255),"
                    + "[imageUrl] VARCHAR(255)," + "[storeUrl] VARCHAR(255),"
                    + "[description] VARCHAR(255),"
                    + "[featuredApp] INTEGER," + "[downloads] VARCHAR(255)," + "[ratings] VARCHAR(255), [productLine] VARCHAR(255),"
                    + " [status] INTEGER," + "[appCategory] VARCHAR(255), [kidsFlag] INTEGER)");


        } catch (Exception e) {
        }

            try {
                // Throws when carousal_data is absent; the empty catch ignores that.
                DictionaryDatabase.database.execSQL("DROP TABLE carousal_data");

            } catch (Exception e) {
            }

        try {
            // Like CategorySelected, this fails silently once the table exists, so stored
            // contributions survive later calls.
            DictionaryDatabase.database.execSQL("CREATE TABLE [contribution] (\n" +
                    "  [c_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  " +
                    " \n" +
                    "  [title] varchar(255), \n" +
                    "  [imagePath] VARCHAR(255),\n" +
                    "  [audioPath] VARCHAR(255),\n" +
                    "  [post_details] VARCHAR(255),\n" +
                    "  [c_date] VARCHAR(255),  \n" +
                    "  [product_line] VARCHAR(255),\n" +
                    "  [cat_name] VARCHAR(255),\n" +
                    "  [status] INTEGER);");
        } catch (Exception e) {
        }

        // Runs after QuizType has been recreated empty, so the fixed id 1 does not clash.
        QuizTypeSeeder.getInstance().insertDefaultQuizType(
                DictionaryDatabase.database);
        
        
        createCrossAppTables();
        
        // Runs last so the CatWords schema matches what insertCatWord and the sync queries expect.
        addIsSyncColumnIfMissing();
    }

    
    /**
     * Both tables use IF NOT EXISTS, so existing cross-app rows persist across calls to
     * createTables.
     */
    public void createCrossAppTables() {
    	
    	try {

    		 String qryCrossApp = 
                     "CREATE TABLE IF NOT EXISTS cross_app ( " +
                     "`appId` INTEGER NOT NULL,  `appName` TEXT,  `appLogoUrl` TEXT,  `factfileUrl` TEXT, " +
                     " `featuredUrl` TEXT, `flyerUrl` TEXT, `appStoreUrl` TEXT, `isFactfile` INTEGER NOT NULL, " +
                     "`isFeatured` INTEGER NOT NULL, `isFlyer` INTEGER NOT NULL, `factfileInverval` INTEGER NOT NULL, " +
                     "`featuredInterval` INTEGER NOT NULL, `flyerInterval` INTEGER NOT NULL,  PRIMARY KEY(`appId`))";
     
            DictionaryDatabase.database.execSQL(qryCrossApp);

        } catch (SQLException e) {
        	e.printStackTrace();
        }

		
         try
         {
             String qryCrossAppUsed = "CREATE TABLE IF NOT EXISTS cross_app_used ( " +
             "`appId` INTEGER NOT NULL, `appName` TEXT, `appStoreUrl` TEXT, PRIMARY KEY(`appId`))";
             DictionaryDatabase.database.execSQL(qryCrossAppUsed);
         } catch (SQLException e) {
             e.printStackTrace();
         }		
	}
    
    public void insertCrossApp(AppInfo appInfo)
    {
        ContentValues cv = new ContentValues();
        cv.put("`appId`", appInfo.getAppId());
        cv.put("`appName`", appInfo.getAppName());
        cv.put("`appLogoUrl`", appInfo.getIconUrl());
        cv.put("`factfileUrl`", appInfo.getFactfileUrl());
        cv.put("`featuredUrl`", appInfo.getFeaturedUrl());
        cv.put("`flyerUrl`", appInfo.getFlyerImageUrl());
        cv.put("`appStoreUrl`", appInfo.getStoreUrl());
        // The three flags are Booleans, which Android binds as 1 or 0; queryCrossApps turns them
        // back with > 0.
        cv.put("`isFactfile`", appInfo.isMoreApp());
        cv.put("`isFeatured`", appInfo.isFeatured());
        cv.put("`isFlyer`", appInfo.isFlyerApp());
        cv.put("`factfileInverval`", appInfo.getFactInterval());
        cv.put("`featuredInterval`", appInfo.getFeaturedInterval());
        cv.put("`flyerInterval`", appInfo.getFlyerInterval());
        try
        {
            // appId is the primary key, so a repeated id is not added; SQLiteDatabase.insert
            // reports that by returning -1 rather than throwing.
            DictionaryDatabase.database.insert("cross_app", null, cv);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<AppInfo> getCrossApps() {
        String query = "select * from cross_app";
        return queryCrossApps(query);
    }

    private ArrayList<AppInfo> queryCrossApps(String filter) {
        ArrayList<AppInfo> entities = new ArrayList<AppInfo>();
        try {
            Cursor cursor = DictionaryDatabase.database.rawQuery(filter, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Positions follow the cross_app column order in createCrossAppTables, with 7 to 9
                // turned into booleans and 10 to 12 the three intervals.
                AppInfo appInfo = new AppInfo(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getInt(7) > 0,cursor.getInt(8) > 0,cursor.getInt(9) > 0,cursor.getInt(10),cursor.getInt(11),cursor.getInt(12));
                entities.add(appInfo);
                cursor.moveToNext();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return entities;
    }
    
    public void clearCrossApps() {
        try {
            DictionaryDatabase.database.execSQL("delete from " + crossAppTable);
        } catch (SQLException e) {
        	e.printStackTrace();
        }		
	}    
    
    public void disableCrossAppPromotion(int appId) {
        try {
        	// Turns off the factfile and flyer flags for one app but leaves isFeatured as it was.
        	database.execSQL("update " + crossAppTable + " set " +
        	 	 "isFactfile" + " = 0, " + 
        	 	 "isFlyer" + " = 0" + 
        			" where " + "appId" + " = " + appId);
        } catch (SQLException e) {
        	e.printStackTrace();
        }		
	}
    
    public void insertCrossAppUsed(AppSummary appSummary)
    {
        ContentValues cv = new ContentValues();
        cv.put("`appId`", appSummary.getAppId());
        cv.put("`appName`", appSummary.getAppName());
        cv.put("`appStoreUrl`", appSummary.getAppStoreUrl());
        try
        {
            // Uses the same primary key rule as cross_app, so an app is recorded as used at most
            // once.
            DictionaryDatabase.database.insert("`cross_app_used`", null, cv);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public ArrayList<AppSummary> getCrossAppsUsed(){
        ArrayList<AppSummary> crossAppUsed = new ArrayList<AppSummary>();
        try
        {
            Cursor cursor = DictionaryDatabase.database.rawQuery("select * from cross_app_used", null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                AppSummary appSummary = new AppSummary(cursor.getInt(0),cursor.getString(1),cursor.getString(2));
                crossAppUsed.add(appSummary);
                cursor.moveToNext();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return crossAppUsed;
    }
    
    public void addIsSyncColumnIfMissing() {
        // The check lets createTables run repeatedly without repeating the ALTER TABLE.
        if (hasColumn(catWordsTable, isSyncColumn)) {
            return;
        }
        
        try {
            database.execSQL("alter table CatWords add column is_sync int(1) default 0");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public boolean hasColumn(String tableName, String columnName) {
        boolean foundCol = false;

        try {
            Cursor cursor = DictionaryDatabase.database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            cursor.moveToFirst();

            // Stops at the first match. For a missing table the cursor is empty, getString throws,
            // the catch prints it and the result stays false.
            do {
                if (cursor.getString(1).equals(columnName))
                    foundCol = true;

            } while (!foundCol && cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foundCol;
    }

    /**
     * Clears only favourite rows; Category rows, score cards and contributions remain.
     */
    public void clearUserData() {
        deleteAllCatWords();
    }

    public void clearAppInfo() {
        clearCrossApps();
    }

    public void insertAppInfo(AppInfo appInfo) {
        insertCrossApp(appInfo);
    }

    public void insertAppSummary(AppSummary appSummary) {
        insertCrossAppUsed(appSummary);
    }

    public void deleteAppSummary(int appId) {
        DictionaryDatabase.database.delete(crossAppUsedTable, "appId = ?", new String[]{String.valueOf(appId)});
    }

    /**
     * Quotes are favourited into the Quotes system category.
     */
    public int getCategoryId() {
        return getQuotesCategoryId();
    }

    public ArrayList<Integer> getFavoriteWordIds() {
        // Returns only the Quotes category's words, while isFavourite below checks every category.
        return getQuotesWordIds();
    }

    public boolean isFavourite(int wordId) {
        return isWordInCatWords(wordId);
    }

    /** A favourite from the cloud comes without a category (0): it joins the oldest user category. */
    public void insertFavourite(int catId, int wordId) {
        ArrayList<Category> categories = getUserCategories();
        // getUserCategories sorts by cat_id descending, so the last element has the lowest id.
        // When there is no user category, the row is stored under catId 0.
        insertCatWord(catId == 0 && !categories.isEmpty() ? categories.get(categories.size() - 1).getId() : catId, wordId);
    }

    public void deleteFavourite(int wordId) {
        deleteWordFromFavourites(wordId);
    }

    public void markFavouriteSynced(int wordId) {
        markCatWordSynced(wordId);
    }

    public ArrayList<Integer> getSyncedFavouriteIds() {
        ArrayList<Integer> wordIds = new ArrayList<Integer>();
        // Lists word ids whose rows carry is_sync 1, with the flag passed as a bound argument.
        Cursor cursor = DictionaryDatabase.database.rawQuery("SELECT distinct word_id FROM CatWords where is_sync = ?", new String[]{"1"});
        while (cursor.moveToNext()) {
            wordIds.add(cursor.getInt(0));
        }
        cursor.close();
        return wordIds;
    }

}
