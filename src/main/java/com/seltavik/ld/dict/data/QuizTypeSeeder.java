/*
 * Lazily created singleton that seeds the QuizType table with one fixed fill-in-the-blanks row (id
 * 1, status 1); a failing insert, such as a repeated id, is silently ignored.
 */
package com.seltavik.ld.dict.data;

import android.database.sqlite.SQLiteDatabase;

public class QuizTypeSeeder {
	private static QuizTypeSeeder instance;
	
	public static synchronized QuizTypeSeeder getInstance() {
		if (instance == null) {
			instance = new QuizTypeSeeder();
			
		}

		return instance;
	}

	public void insertDefaultQuizType(SQLiteDatabase database) {
		try {
			database.execSQL("INSERT INTO [QuizType] (id,name,nameToShow,quizType,status) VALUES "
					+ "(1,'Fill in the blanks','Fill in the blanks','blank quiz',1);");
		} catch (Exception e) {
		}
	}

}
