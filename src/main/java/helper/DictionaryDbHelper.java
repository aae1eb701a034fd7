package helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the dictionary database (ld_dictionary.db) at its path; the file is shipped ready-made, so
 * nothing is created or upgraded here.
 */
public class DictionaryDbHelper extends SQLiteOpenHelper {

    public DictionaryDbHelper(Context context, String path) {
        // The version is fixed at 1, so onCreate and onUpgrade have nothing to do. The path is
        // passed as the database name.
        super(context, path, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
