/*
 * Wraps one process-wide SQLiteDatabase, opened from GlobalApplication.dictDbPath, and answers
 * queries over the entity_master, category, control, entity_subcategory_map, usp_master and
 * usp_detail tables, with a few updates and deletes. getInstance or reopenInstance creates the
 * singleton and opens the shared static handle, so one of them must run before any query method.
 * Most readers run raw SQL, walk the cursor from the first row to past the last, and map each row
 * into Term, TermItem, Category, EventItem or plain values. Several readers first read column
 * names from control or usp_detail and then build a second query from those names. The "ispremium"
 * preference adds lite=1 filters to the random and related-entity queries.
 */
package com.seltavik.ld.dict.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.EventItem;
import com.seltavik.ld.dict.model.TermItem;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Turns off the lint check for case conversions done without a Locale, which several methods below
 * perform through toLowerCase and toUpperCase.
 */
@SuppressLint("DefaultLocale")
public class EntityDatabase {
	/**
	 * The singleton stays null until getInstance or reopenInstance first runs; after that neither
	 * method sets it back to null.
	 */
	private static EntityDatabase instance = null;
	/**
	 * Static, so every instance reads the same handle; each call to openDatabase replaces it.
	 */
	private static SQLiteDatabase database;
	private final String promotionName = "cross_promotion";

	/**
	 * When an instance already exists, this builds a new object and opens the database again,
	 * replacing the shared handle. When none exists, it defers to getInstance, which does the
	 * first open. Either way the returned instance is non-null. An SQLException on open is printed
	 * and swallowed, and the previous handle stays in place (null on a first call).
	 */
	public static synchronized EntityDatabase reopenInstance() {
		if(instance != null){
			instance = new EntityDatabase();
			try {
				openDatabase();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else{
			instance = getInstance();
		}
		return instance;
	}
	/**
	 * Returns the shared handle, which is still null if every open attempt so far has thrown.
	 */
	public SQLiteDatabase getDatabase(){
		return database;
	}
	/**
	 * Creates the instance lazily under the class lock, so concurrent first callers trigger only
	 * one open. Later calls return the same object and do not reopen.
	 */
	public static synchronized EntityDatabase getInstance() {
		if (instance == null) {
			instance = new EntityDatabase();
			try {
				openDatabase();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Opens the file at GlobalApplication.dictDbPath, creating it if absent, with no cursor
	 * factory, and stores the handle in the static field.
	 */
	private static void openDatabase() throws SQLException {
		database = SQLiteDatabase.openOrCreateDatabase(
				GlobalApplication.dictDbPath, null);
	}

	/**
	 * Builds one Category from the first column of each category row, in order_sequence order. On
	 * an empty table moveToFirst leaves the cursor past the last row, so the loop does not run and
	 * the list is empty.
	 */
	public ArrayList<Category> getCategories() {
		ArrayList<Category> categories = new ArrayList<Category>();
		String query= "select * from [category] order by [order_sequence]";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			categories.add(new Category(cursor.getString(0)));
			cursor.moveToNext();
		}
		cursor.close();
		return categories;
	}

	/**
	 * GROUP BY returns each distinct entity_subcategory once for the exact, case-sensitive
	 * category match. Each value goes through capitalizeWords, so "red giants" comes back as " Red
	 * Giants", with a leading space.
	 */
	public ArrayList<Category> getSubcategories(String category) {
		ArrayList<Category> subcategories = new ArrayList<Category>();
		String query= "select entity_subcategory from [entity_master] where [entity_category]=?"+
				" group by entity_subcategory";
		Cursor cursor = database.rawQuery(query, new String[]{category});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			subcategories.add(new Category(capitalizeWords(cursor.getString(0))));
			cursor.moveToNext();
		}
		cursor.close();
		return subcategories;
	}

	/**
	 * The bound pattern wraps the argument in % on both sides, so this is a substring LIKE, which
	 * SQLite treats as case-insensitive for ASCII letters: "ar" matches both "Mars" and "Garden".
	 * Column 1 is skipped, and columns 0 and 2 to 5 feed each TermItem.
	 */
	public ArrayList<TermItem> searchUspsByAttribute(String attribute4) {
		ArrayList<TermItem> uspList = new ArrayList<TermItem>();
		String query= "select * from [usp_master] where attribute4 like ?";
		Cursor cursor = database.rawQuery(query, new String[]{"%"+attribute4+"%"});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			uspList.add(new TermItem(cursor.getInt(0), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
			cursor.moveToNext();
		}
		cursor.close();
		return uspList;
	}

	/**
	 * With no ORDER BY, the values come back in whatever order SQLite produces them, and a NULL
	 * attribute4 appears as a null element.
	 */
	public ArrayList<String> getAttribute4Values() {
		ArrayList<String> attribute4 = new ArrayList<String>();
		String query= "select DISTINCT attribute4 from [usp_master]";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			attribute4.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return attribute4;
	}

	/**
	 * Runs one query per id from DictionaryDatabase.getTimelineWordIds, so the result follows that
	 * id order. An id with no usp_master row adds nothing.
	 */
	public ArrayList<TermItem> getSavedUsps(){
		ArrayList<TermItem> list = new ArrayList<TermItem>();

		ArrayList<Integer> savedIds = new ArrayList<Integer>();
		DictionaryDatabase dictDb = new DictionaryDatabase();
		savedIds = dictDb.getTimelineWordIds();
		for(int i=0; i<savedIds.size(); i++){
			String query= "select * from [usp_master] where id="+savedIds.get(i);
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(new TermItem(cursor.getInt(0), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns one random entity outside the 'Quotes' category as a Term holding its id,
	 * capitalized name and definition. It returns null when no row qualifies or the query throws.
	 */
	public Term getRandomEntity(String definitionText) {
		Term word = null;
		String query ;
		String[] args = null;

		// When entity_master has no definition column, the caller's definitionText is selected as
		// a constant column instead, so the Term still receives a definition in column 2.
		if(hasColumn("entity_master", "definition")){
			query = "select entity_id , entity_name "
					+ ", definition ";

		}else{
			query = "select entity_id , entity_name "
					+ ", ? as definition  ";
			// String.valueOf turns a null definitionText into the text "null", so the bound
			// argument itself is never null.
			args = new String[]{String.valueOf(definitionText)};

		}

		query += " from entity_master  where entity_category != 'Quotes' ";

		// Non-premium users, meaning the "ispremium" preference is false or absent, only get rows
		// with lite=1.
		if(!GlobalApplication.preferences.getBoolean("ispremium", false)){
			query += " and lite=1 ";
		}

		// Random ordering with LIMIT 1 yields at most one row, so the loop below runs zero or one
		// time.
		query += " ORDER BY random() LIMIT 1";
		try{
			Cursor cursor = database.rawQuery(query, args);

			cursor.moveToFirst();
			while (cursor != null && !cursor.isAfterLast()) {
				word = new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2));

				cursor.moveToNext();
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		return word;
	}

	/**
	 * Matches the category exactly and sorts by name ignoring case. A query error is printed, and
	 * the method returns whatever was collected before it (normally an empty list).
	 */
	public ArrayList<Term> getEntitiesByCategory(String  category) {
		ArrayList<Term> words = new ArrayList<Term>();
		String query = "SELECT distinct entity_id, entity_name , image , lite  "
				+ "from entity_master  where entity_category = ?"
				+ "  ORDER BY lower(entity_name)";
		try{
			Cursor cursor = database.rawQuery(query, new String[]{category});

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				words.add(new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3)));
				cursor.moveToNext();
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		return words;
	}

	/**
	 * The subcategory is always compared in lower case, and the category is too when it is
	 * non-null. The args list grows in step with the placeholders so the two stay aligned:
	 * ("Planets", null) binds ["planets"], and ("Planets", "Space") binds ["planets", "space"].
	 * The subcategory must be non-null because toLowerCase is called on it.
	 */
	public ArrayList<Term> getEntitiesBySubcategory(String  subcategory, String category) {
		ArrayList<Term> words = new ArrayList<Term>();
		ArrayList<String> args = new ArrayList<String>();
		String query = "SELECT distinct entity_id, entity_name , image , lite  from entity_master  where lower(entity_subcategory) = ? ";
		args.add(subcategory.toLowerCase());
		if(category !=null){
			query += " and lower(entity_category) = ? ";
			args.add(category.toLowerCase());
		}
		query += " ORDER BY lower(entity_name)";

		try{
			Cursor cursor = database.rawQuery(query, args.toArray(new String[args.size()]));

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				words.add(new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3)));
				cursor.moveToNext();
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		return words;
	}

	/**
	 * Concatenates the integer ids into an IN list: [5, 9, 12] gives "in ( 5 , 9 , 12 )". Null or
	 * empty input skips the query and returns an empty list. Rows come back sorted by name, not in
	 * input order, and each Term gets its author from column 4.
	 */
	public ArrayList<Term> getEntitiesByIds(ArrayList<Integer> entityIds) {
		ArrayList<Term> words = new ArrayList<Term>();
		if(entityIds != null && entityIds.size()>0){
			String query = "";
			for(int i=0; i<entityIds.size(); i++){
				if(i==0){
					query = "SELECT distinct entity_id, entity_name , image , lite, author  from entity_master where entity_id in ( "+String.valueOf(entityIds.get(i));
				}else{
					query = query + " , "+String.valueOf(entityIds.get(i)) ;
				}
			}
			query = query + " ) ORDER BY lower(entity_name)";

			Cursor cursor = database.rawQuery(query, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Term term = new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3));
				term.setAuthor(cursor.getString(4));
				words.add(term);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return words;
	}

	/**
	 * Selects the same rows as getEntitiesBySubcategory and also reads author. There is no
	 * try/catch here, so query errors reach the caller, and catIn must be non-null.
	 */
	public ArrayList<Term> getEntitiesBySubcategoryIn(String catIn, String category) {
		ArrayList<Term> words = new ArrayList<Term>();
		String query=null;
		String[] args;
		if(category!=null){
			query = "SELECT distinct entity_id, entity_name , image ,lite, author from entity_master where  lower(entity_subcategory) = ?"
                    +" and lower(entity_category) = ?"
                    +" ORDER BY lower(entity_name)";
			args = new String[]{catIn.toLowerCase(), category.toLowerCase()};
		}else{
			query="SELECT distinct entity_id, entity_name , image , lite,author from entity_master where  lower(entity_subcategory) = ?"
                    +" ORDER BY lower(entity_name)";
			args = new String[]{catIn.toLowerCase()};
		}
		Cursor cursor = database.rawQuery(query, args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Term term = new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3));
			term.setAuthor(cursor.getString(4));
			words.add(term);
			cursor.moveToNext();
		}
		cursor.close();
		return words;
	}

	/**
	 * COUNT(column) skips NULLs, so the two counts are equal only when every row with an entity_id
	 * also has a subcategory. On an empty table both counts are 0, which returns true; one row out
	 * of ten with a NULL subcategory gives 10 against 9 and returns false.
	 */
	public boolean hasAllSubcategories(){
		String query = "SELECT count(entity_id) as entity_count, count(entity_subcategory) as sub_cat_count from entity_master";
		Cursor cursor = database.rawQuery(query, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();

			int catCount = cursor.getInt(cursor.getColumnIndex("entity_count"));
			int subcatCount = cursor.getInt(cursor.getColumnIndex("sub_cat_count"));

			if(catCount == subcatCount){
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the trimmed definition of the last matching row; when no row matches or the definition
	 * is NULL, the result is "". "~~" is replaced before "~" so a double tilde becomes one break,
	 * not two: "a~~b~c|x" gives "a\nb\nc".
	 */
	public String getDefinition(int entityId) {
		String definitionText = "";
		String query = "Select definition from [entity_master] where entity_id = "
				+ entityId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			if(cursor.getString(0)!=null){
				definitionText = cursor.getString(0).trim();
			}
			cursor.moveToNext();
		}
		// Only the first '|' separated part is used; '~' marks line breaks
		String[] completeDef = definitionText.split("\\|");

		for (int i = 0; i < completeDef.length; i++) {
			switch (i) {
				case 0:
					definitionText = completeDef[i].replaceAll("~~", "\n").replaceAll("~", "\n");
					break;
			}
		}
		cursor.close();
		return definitionText;

	}

	/**
	 * Splits the trimmed definition on '|'. Part 0 always sets the result, and parts 1 and 2
	 * replace it unless they read "null" in any case, so the last qualifying part among the first
	 * three wins. "short|long|null" gives "long", "a||b" gives "b", and "a|b|c|d" gives "c"
	 * because index 3 hits the default branch. In parts 1 and 2, "~" is replaced first, so "~~"
	 * there becomes two line breaks.
	 */
	public String getDefinitionText(int entityId, String attributeName) {
		String definitionText = "";

		String definition = "";
		String query = "select [definition]" + " from entity_master"
				+ " where entity_id = " + entityId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if(cursor.getString(0)!=null){
				definition = cursor.getString(0).trim();
			}
			cursor.moveToNext();
		}
		String[] completeDef = definition.split("\\|");

		for (int i = 0; i < completeDef.length; i++) {
			switch (i) {
				case 0:
					definitionText = completeDef[i].replaceAll("~~", "\n").replaceAll("~", "\n");
					break;
				case 1:
					if(completeDef[i] != null && !completeDef[i].trim().equalsIgnoreCase("null")){
						definitionText = completeDef[i].replaceAll("~", "\n").replaceAll("~~", "\n");
					}
					break;
				case 2:
					if(completeDef[i] != null && !completeDef[i].trim().equalsIgnoreCase("null")){
						definitionText = completeDef[i].replaceAll("~", "\n").replaceAll("~~", "\n");
					}
					break;
				default:
					break;
			}
		}
		cursor.close();

		return definitionText;
	}

	/**
	 * Returns the trimmed image value, or "" when the entity is missing or its image is NULL.
	 */
	public String getImage(int entityId) {
		String image = "";
		String query = "SELECT image from [entity_master] where [entity_id]="
				+ entityId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if(cursor.getString(0)!=null){
				image = cursor.getString(0).trim();
			}
			cursor.moveToNext();
		}

		cursor.close();
		return image;
	}

	/**
	 * Returns "" when no row matches. A NULL name is returned as null, because this method does
	 * not check for it.
	 */
	public String getEntityName(int entityId) {
		String entityName = "";
		String query = "select entity_name from entity_master where entity_id = "
				+ entityId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entityName = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();
		return entityName;
	}

	/**
	 * Joins the ids with commas, so [3, 7] gives "in (3,7)". The Terms carry only the id and the
	 * name as stored, not capitalized, sorted by entity_name under SQLite's default case-sensitive
	 * ordering. Null or empty input returns an empty list without running a query.
	 */
	public ArrayList<Term> getEntityNamesByIds(ArrayList<Integer> entityIds) {
		String query;
		ArrayList<Term> words = new ArrayList<Term>();
		if (entityIds != null && entityIds.size() > 0) {
			StringBuilder strBuilder=new StringBuilder("");
			int counter = entityIds.size();
			for(int i=0;i<entityIds.size();i++){
				if(i>0)
					strBuilder.append(",");
				strBuilder.append(entityIds.get(i));
			}
			query = "select distinct entity_id, entity_name from entity_master where entity_id in ("+strBuilder.toString()+") ORDER BY entity_name ";
			try{
				Cursor cursor = database.rawQuery(query, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					words.add(new Term(cursor.getInt(0), cursor.getString(1)));
					cursor.moveToNext();
				}
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}

		}

		return words;
	}

	/**
	 * Lists entities outside 'Quotes' (compared ignoring case) that have a word starting with
	 * entityChar. A space is prefixed to entity_name and the pattern is "% " + text + "%", so the
	 * text must follow a space: "sun" matches "Sunflower" and "Red Sun" but not "Tsunami". A
	 * non-empty entityCat is used as a column name that must equal 1, and step > 0 caps the row
	 * count. Errors are printed, and the rows gathered before the error are returned.
	 */
	public ArrayList<Term> searchEntities(String entityChar,String entityCat, int step)  {

		ArrayList<Term> words = new ArrayList<Term>();
		String query = "select distinct entity_id,entity_name, lite from [entity_master]  where entity_category != 'Quotes' collate nocase ";
		String[] args = null;
		if (entityChar != null && !entityChar.equalsIgnoreCase("")) {
			query = "select distinct entity_id,entity_name, lite from [entity_master]  where entity_category != 'Quotes' collate nocase  and ' '||entity_name like ?";
			args = new String[]{"% "+ entityChar.replaceAll(",", ",") + "%"};
		}

		if (entityCat!=null && !entityCat.equalsIgnoreCase("")) {
			query = query + " and "+entityCat+" = 1 ";
		}

		query = query + " order by lower(entity_name) ";

		if(step>0){
			query = query + " limit "+step;
		}
		System.out.println("Search query:" + query);
		try {

			Cursor cursor = database.rawQuery(query, args);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				words.add(new Term(cursor.getInt(0), capitalize(cursor.getString(1)),null, cursor.getInt(2)));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return words;
	}

	/**
	 * Matches names that start with queryString, ignoring case; a % or _ inside queryString also
	 * acts as a wildcard. Rows are sorted by lower(entity_name), so for "mars" the exact "Mars"
	 * comes before "Mars Rover", and the exact-match rule below returns only it.
	 */
	public ArrayList<Term> searchEntitiesByPrefix(String queryString) {
		ArrayList<Term> words = new ArrayList<Term>();
		String query = "select distinct entity_id,entity_name, image, lite from [entity_master] where lower(entity_name) LIKE lower(?) order by lower(entity_name)";
		Cursor cursor = database.rawQuery(query, new String[]{queryString + "%"});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Term word = new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3));
			// If you get the exact word stop the search and return
			if(word.getName().equalsIgnoreCase(queryString)){
				words.clear();
				words.add(word);
				break;
			}
			words.add(word);
			cursor.moveToNext();
		}
		cursor.close();
		return words;
	}

	/**
	 * Reads an entity in two steps. First, the is_used = 1 rows of control supply column names
	 * (attribute_name) and display labels (name_to_show) in order_sequence. Second, those columns
	 * are selected for one entity. Each non-blank value is paired with its capitalized label, cut
	 * at the first '|', and given line breaks for "~~" and "~". The label and value lists are
	 * attached only on the last row, so the result is null when no entity matches.
	 */
	public Term getEntityWithAttributes(int entityId) {
		Term entity = null;
		ArrayList<String> definitions = new ArrayList<String>();
		ArrayList<String> attributes = new ArrayList<String>();

		// Get the attribute names to be displayed
		String attributeQuery = "select attribute_name , name_to_show from control where is_used = 1 order by order_sequence";
		Cursor cursor = database.rawQuery(attributeQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			attributes.add(cursor.getString(0));
			definitions.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();

		// Wraps each name in brackets and joins them with commas: [a, b] gives "[a] ,[b] ". The
		// select list ends with "lite , " followed by this text, so control must return at least
		// one used attribute for the SQL to parse.
		StringBuilder columnNames = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			if (i < attributes.size() - 1) {
				columnNames.append("[" + attributes.get(i) + "] ,");
			} else {
				columnNames.append("[" + attributes.get(i) + "] ");
			}
		}

		String query = "select entity_id , entity_name , image , lite , "
				+ columnNames + " from entity_master  where entity_id in ("
				+ entityId + ") group by entity_id";

		// Grouping by entity_id with a single id gives at most one row, which is both first and
		// last and is handled by the first-row branch.
		Cursor subCursor = database.rawQuery(query, null);
		subCursor.moveToFirst();
		ArrayList<String> subAttributes = null;
		ArrayList<String> subDefinitions = null;
		while (!subCursor.isAfterLast()) {
			if(subCursor.isFirst()){
				entity = new Term(subCursor.getInt(0),
						capitalize(subCursor.getString(1)), subCursor.getString(2), subCursor.getInt(3));
				subAttributes = new ArrayList<String>();
				subDefinitions = new ArrayList<String>();

				for (int i = 0; i < attributes.size(); i++) {

					// getColumnIndex takes the bare attribute name because the brackets in the
					// select list do not become part of the result column names.
					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));
					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(description.contains("|")){
							// The bar is escaped because split takes a regex. Only part 0 is kept,
							// so "Red~~Giant|extra" becomes "Red\nGiant".
							String[] completeDef = description.split("\\|");
							String definitionText = "";
							for (int j = 0; j < completeDef.length; j++) {
								switch (j) {
									case 0:
										definitionText = completeDef[j].replaceAll("~~", "\n");
										subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
										break;
								}
							}
						}else{
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}else{
				// For any later row, each non-blank value is appended again with its label. When
				// the label at position i reads "ceo image", ignoring case, the value also becomes
				// the entity's image. Otherwise the newest label is capitalized again and the
				// newest value gets line breaks.
				for (int i = 0; i < attributes.size(); i++) {

					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));
					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(subAttributes.get(i).equalsIgnoreCase("ceo image")){
							entity.setImage(description);
						}else{
							subAttributes.set(subAttributes.size()-1, capitalize(subAttributes.get(i)));
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}

			// The lists are attached only once, after the last row, so they include every value
			// appended from every row.
			if(subCursor.isLast()){
				entity.setAttributeNames(subAttributes);
				entity.setAttributeValues(subDefinitions);
			}
			subCursor.moveToNext();
		}
		subCursor.close();

		return entity;
	}

	/**
	 * Returns the entities in the order of the input list by ranking ids in a CASE expression.
	 * [42, 7, 19] gives "ORDER BY CASE entity_id WHEN 42 THEN 1 WHEN 7 THEN 2 WHEN 19 THEN 3 ELSE
	 * 4 END", so entity 42 comes first. The list must be non-empty because CASE needs at least one
	 * WHEN.
	 */
	public ArrayList<Term> getEntitiesInOrder(ArrayList<Integer> unlockedWords) {
		ArrayList<Term> words = new ArrayList<Term>();
		StringBuilder entityIds = new StringBuilder();
		StringBuilder sortOrder = new StringBuilder();
		// size + 1 is one past the highest rank, so any row the CASE does not name sorts after all
		// named ones.
		int constant = unlockedWords.size()+1;
		for(int i =0; i<unlockedWords.size(); i++){
			sortOrder.append("WHEN "+unlockedWords.get(i)+" THEN "+(i+1)+" ");
			if(i< unlockedWords.size()-1){
				entityIds.append(unlockedWords.get(i)+",");
			}else{
				entityIds.append(unlockedWords.get(i));
			}

		}
		String query = "select distinct entity_id,entity_name, image, lite from [entity_master] where entity_id in ("+entityIds+") ORDER BY CASE entity_id "+sortOrder+"ELSE "+constant+" END";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			words.add(new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2), cursor.getInt(3)));
			cursor.moveToNext();
		}
		cursor.close();

		return words;
	}

	/**
	 * Builds one placeholder per category, so three categories give "? ,? ,?", and binds the names
	 * to them. It returns up to limit random ids of rows with is_used=0 and a non-null definition
	 * in those categories.
	 */
	public ArrayList<Integer> getRandomEntityIds(ArrayList<String> categoryList,
												 int limit) {
		StringBuilder categoryNames = new StringBuilder();
		ArrayList<Integer> entityList = new ArrayList<Integer>();
		for(int i=0; i<categoryList.size(); i++){
			if(i == categoryList.size()-1){
				categoryNames.append("?");
			}else{
				categoryNames.append("? ,");
			}
		}

		//ONLY LITE = 1 ENTITIES ARE SELECTED IF ISPREMIUM BOOLEAN IS FALSE
		String query = "select entity_id , entity_name , definition from [entity_master] where is_used=0 " +
				" and entity_category in ("+categoryNames+") and definition is not null ORDER BY random() LIMIT "+limit;
		// The non-premium query differs only by "and lite=1".
		if(!GlobalApplication.preferences.getBoolean("ispremium", false)){
			query = "select entity_id , entity_name , definition from [entity_master] where is_used=0 and lite=1 "+
					" and entity_category in ("+categoryNames+") and definition is not null ORDER BY random() LIMIT "+limit;
		}

		Cursor cursor = database.rawQuery(query, categoryList.toArray(new String[categoryList.size()]));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entityList.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();
		return entityList;
	}

	/**
	 * Builds the same placeholders and runs the same two queries as getRandomEntityIds, with the
	 * same premium switch, so both methods select ids the same way.
	 */
	public ArrayList<Integer> getRandomLiteEntityIds(ArrayList<String> categoryList,
													 int limit) {
		StringBuilder categoryNames = new StringBuilder();
		ArrayList<Integer> entityList = new ArrayList<Integer>();
		for(int i=0; i<categoryList.size(); i++){
			if(i == categoryList.size()-1){
				categoryNames.append("?");
			}else{
				categoryNames.append("? ,");
			}
		}

		//ONLY LITE = 1 ENTITIES ARE SELECTED IF ISPREMIUM BOOLEAN IS FALSE
		String query = "select entity_id , entity_name , definition from [entity_master] where is_used=0 " +
				" and entity_category in ("+categoryNames+") and definition is not null ORDER BY random() LIMIT "+limit;
		if(!GlobalApplication.preferences.getBoolean("ispremium", false)){
			query = "select entity_id , entity_name , definition from [entity_master] where is_used=0 and lite=1 "+
					" and entity_category in ("+categoryNames+") and definition is not null ORDER BY random() LIMIT "+limit;
		}

		Cursor cursor = database.rawQuery(query, categoryList.toArray(new String[categoryList.size()]));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entityList.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();
		return entityList;
	}

	/**
	 * The innermost query takes the given entity's subcategory_id. The next level picks one random
	 * subcategory_id NOT LIKE it; without wildcards, LIKE acts as an equality test that ignores
	 * ASCII case. Up to three random entities that have an image and map to that subcategory are
	 * then shuffled by the outer query, giving 0 to 3 ids. If the entity has no mapping, the
	 * comparison with NULL is never true, no subcategory is chosen, and the list is empty.
	 */
	public ArrayList<Integer> getRelatedEntityIds(int entityId) {
		ArrayList<Integer> relatedids = new ArrayList<Integer>();
		String relatedidsQuery = "select em.entity_id, em.entity_name , em.image, em.lite from entity_master em where em.entity_id in "
				+ "(SELECT distinct em.entity_id from [entity_master] as em, entity_subcategory_map as map WHERE em.entity_id=map.entity_id "
				+ "and em.image NOT NULL and map.subcategory_id in (Select subcategory_id " + "from [entity_subcategory_map] where [subcategory_id] NOT LIKE "
				+ "(Select subcategory_id from [entity_subcategory_map] where [entity_id]="
				+ entityId
				+ ")ORDER BY random() LIMIT 1) ORDER BY random() LIMIT 3 )ORDER BY random()";


		// For non-premium users, em.lite=1 restricts the candidate entities.
		if (!GlobalApplication.preferences.getBoolean("ispremium", false)) {
			relatedidsQuery = "select em.entity_id, em.entity_name , em.image, em.lite from entity_master em where em.entity_id in "
					+ "(SELECT distinct em.entity_id from [entity_master] as em, entity_subcategory_map as map WHERE em.entity_id=map.entity_id "
					+ "and em.image NOT NULL and em.lite=1 and map.subcategory_id in (Select subcategory_id "
					+ "from [entity_subcategory_map] where [subcategory_id] NOT LIKE "
					+ "(Select subcategory_id from [entity_subcategory_map] where [entity_id]="
					+ entityId
					+ ")ORDER BY random() LIMIT 1) ORDER BY random() LIMIT 3 )ORDER BY random()";
		}

		Cursor relatedCursor = database.rawQuery(relatedidsQuery, null);
		relatedCursor.moveToFirst();
		while (!relatedCursor.isAfterLast()) {
			relatedids.add(relatedCursor.getInt(0));
			relatedCursor.moveToNext();
		}
		relatedCursor.close();
		return relatedids;
	}

	/**
	 * Keeps the category of the last matching row; returns "" when the entity does not exist.
	 */
	public String getEntityCategory(int entityId) {
		String category = "";
		String query = "select entity_category from entity_master where entity_id = "+entityId;

		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			category = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();

		return category;
	}

	/**
	 * Collects ids in the given categories whose name is longer than one character. The length is
	 * compared by NOT LIKE 1, so only a length of exactly 1 is excluded, and 10 still passes. The
	 * ids go into a HashSet, so the returned order is the set's iteration order, not the query's.
	 */
	public ArrayList<Integer> getDistinctEntityIds(ArrayList<String> categories) {
		ArrayList<Integer> distinctEntityIds = new ArrayList<Integer>();
		HashSet<Integer> distEntityIds = new HashSet<Integer>();
		StringBuilder categoryNames = new StringBuilder();
		for (int i = 0; i < categories.size(); i++) {
			if (i == categories.size() - 1) {
				categoryNames.append("?");
			} else {
				categoryNames.append("? ,");
			}
		}

		//ONLY LITE = 1 ENTITIES ARE SELECTED IF ISPREMIUM BOOLEAN IS FALSE
		String query= "select DISTINCT entity_id from [entity_master] where length(entity_name) NOT LIKE 1 "
				+ " and entity_category in ("+categoryNames+")";
		// For non-premium users, only lite=1 rows are counted before the fill-up check below.
		if(!GlobalApplication.preferences.getBoolean("ispremium", false)){
			query= "select DISTINCT entity_id from [entity_master] where lite=1 and length(entity_name) NOT LIKE 1 "
					+ " and entity_category in ("+categoryNames+")";
		}

		Cursor cursor = database.rawQuery(query, categories.toArray(new String[categories.size()]));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			distEntityIds.add(cursor.getInt(0));

			cursor.moveToNext();
		}
		cursor.close();

		// Too few ids: fill up with random entities
		if(distEntityIds.size()<4){
			// The fill-up ignores the category, lite and name-length filters, and duplicates
			// collapse in the set. With 2 ids found, 10 random picks that include one of them give
			// 11 ids, not 12.
			String queryEntities = "select entity_id from [entity_master] ORDER BY random() LIMIT 10";
			Cursor randomCursor = database.rawQuery(queryEntities, null);
			randomCursor.moveToFirst();
			while (!randomCursor.isAfterLast()) {
				distEntityIds.add(randomCursor.getInt(0));
				randomCursor.moveToNext();
			}
			randomCursor.close();

		}
		distinctEntityIds.addAll(distEntityIds);
		return distinctEntityIds;
	}

	/**
	 * Returns "" for null. Otherwise it uppercases the first character only when that character is
	 * an ASCII letter or digit ("mars" gives "Mars", while "_x" and "éclair" are returned
	 * unchanged). A non-null name must be non-empty, since substring(0, 1) is taken first.
	 */
	public String capitalize(String name){
		if(name != null){
			String firstLetter = name.substring(0, 1);
			if(firstLetter.matches("[0-9]") || firstLetter.matches(".*[a-zA-Z]+.*")){
				return name.substring(0, 1).toUpperCase()+name.substring(1);
			}
		}else{
			return "";
		}
		return name;
	}

	/**
	 * Splits the trimmed name on single spaces and prefixes every word, including the first, with
	 * a space, so "red giant star" gives " Red Giant Star". A word is capitalized only when its
	 * first character is an ASCII letter or digit; any other word is rebuilt unchanged. Words must
	 * be separated by exactly one space, because substring(0, 1) is taken on each piece.
	 */
	public String capitalizeWords(String name){
		String fullName = "";
		String[] nameArr = name.trim().split(" ");
		if(nameArr.length >0){
			for(int i=0; i< nameArr.length; i++){
				String firstLetter = nameArr[i].substring(0, 1);
				if(firstLetter.matches("[0-9]") || firstLetter.matches(".*[a-zA-Z]+.*")){
					fullName += " "+Character.toUpperCase(nameArr[i].charAt(0))+nameArr[i].substring(1);
				}else{
					fullName += " "+nameArr[i].charAt(0)+nameArr[i].substring(1);
				}

			}
		}
		return fullName;
	}

	/**
	 * Maps old_id to entity_id, keeping the last matching row; returns 0 when no row has that
	 * old_id.
	 */
	public Integer getEntityIdByOldId(int oldId) {
		int newId = 0;
		String query = "select entity_id, lite from [entity_master] where [old_id]="
				+ oldId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			newId = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return newId;

	}

	/**
	 * Returns the same id when the row exists and 0 otherwise, which makes it usable as an
	 * existence check.
	 */
	public Integer getEntityId(int entityId) {
		int newId = 0;
		String query = "select entity_id, lite from [entity_master] where [entity_id]="
				+ entityId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			newId = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return newId;
	}

	/**
	 * After this update, the lite=1 filters in the non-premium queries above include the entity.
	 */
	public void markAsLite(int entityId) {
		String liteQuery = "UPDATE entity_master SET [lite]=1 WHERE [entity_id]="
				+ entityId;
		database.execSQL(liteQuery);

	}

	/**
	 * Works like getEntityWithAttributes but takes only control rows that also have mock_key = 0,
	 * and keeps the name as stored rather than capitalized.
	 */
	public Term getEntityWithControls(int entityId) {
		Term entity = null;
		ArrayList<String> definitions = new ArrayList<String>();
		ArrayList<String> attributes = new ArrayList<String>();

		// Get the attribute names to be displayed
		String attributeQuery = "select attribute_name , name_to_show from control "
				+ " where is_used = 1 and mock_key = 0 "
				+ " order by order_sequence";
		Cursor cursor = database.rawQuery(attributeQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			attributes.add(cursor.getString(0));
			definitions.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();

		StringBuilder columnNames = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			if (i < attributes.size() - 1) {
				columnNames.append("[" + attributes.get(i) + "] ,");
			} else {
				columnNames.append("[" + attributes.get(i) + "] ");
			}
		}

		// DISTINCT instead of GROUP BY: more than one row appears only if several rows share the
		// id but differ in the selected columns, and the later ones go through the else branch.
		String query = "select distinct entity_id , entity_name , image , lite , " + columnNames + " from entity_master  where entity_id in ("
				+ entityId + ")";

		Cursor subCursor = database.rawQuery(query, null);
		subCursor.moveToFirst();
		ArrayList<String> subAttributes = null;
		ArrayList<String> subDefinitions = null;
		while (!subCursor.isAfterLast()) {
			if(subCursor.isFirst()){
				entity = new Term(subCursor.getInt(0),
						subCursor.getString(1), subCursor.getString(2), subCursor.getInt(3));
				subAttributes = new ArrayList<String>();
				subDefinitions = new ArrayList<String>();

				for (int i = 0; i < attributes.size(); i++) {

					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));
					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(description.contains("|")){
							String[] completeDef = description.split("\\|");
							String definitionText = "";
							for (int j = 0; j < completeDef.length; j++) {
								switch (j) {
									case 0:
										definitionText = completeDef[j].replaceAll("~~", "\n");
										subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
										break;
								}
							}
						}else{
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}else{
				for (int i = 0; i < attributes.size(); i++) {

					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));
					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(subAttributes.get(i).equalsIgnoreCase("ceo image")){
							entity.setImage(description);
						}else{
							subAttributes.set(subAttributes.size()-1, capitalize(subAttributes.get(i)));
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}

			if(subCursor.isLast()){
				entity.setAttributeNames(subAttributes);
				entity.setAttributeValues(subDefinitions);
			}
			subCursor.moveToNext();
		}
		subCursor.close();

		return entity;
	}

	/**
	 * Same two-step read as getEntityWithControls, but the columns come from control rows with
	 * mock_key = 1, whatever their is_used value, and the name is capitalized.
	 */
	public Term getMockEntity(int entityId) {
		Term entity = null;
		ArrayList<String> definitions = new ArrayList<String>();
		ArrayList<String> attributes = new ArrayList<String>();

		// Get the attribute names to be displayed
		String attributeQuery = "select attribute_name , name_to_show from control where mock_key = 1 order by order_sequence";
		Cursor cursor = database.rawQuery(attributeQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			attributes.add(cursor.getString(0));
			definitions.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();

		StringBuilder columnNames = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			if (i < attributes.size() - 1) {
				columnNames.append("[" + attributes.get(i) + "] ,");
			} else {
				columnNames.append("[" + attributes.get(i) + "] ");
			}
		}

		String query = "select distinct entity_id , entity_name , image , lite , " + columnNames + " from entity_master  where entity_id in ("+entityId + ")";

		Cursor subCursor = database.rawQuery(query, null);
		subCursor.moveToFirst();
		ArrayList<String> subAttributes = null;
		ArrayList<String> subDefinitions = null;
		while (!subCursor.isAfterLast()) {
			if(subCursor.isFirst()){
				entity = new Term(subCursor.getInt(0),
						capitalize(subCursor.getString(1)), subCursor.getString(2), subCursor.getInt(3));
				subAttributes = new ArrayList<String>();
				subDefinitions = new ArrayList<String>();

				for (int i = 0; i < attributes.size(); i++) {

					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));

					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(description.contains("|")){
							String[] completeDef = description.split("\\|");
							String definitionText = "";
							for (int j = 0; j < completeDef.length; j++) {
								switch (j) {
									case 0:
										definitionText = completeDef[j].replaceAll("~~", "\n");
										subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
										break;
								}
							}
						}else{
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}else{
				for (int i = 0; i < attributes.size(); i++) {
					String description = subCursor.getString(subCursor.getColumnIndex(attributes.get(i)));
					if(description != null && !description.trim().equalsIgnoreCase("")){
						subAttributes.add(capitalize(definitions.get(i)));
						subDefinitions.add(description);
						if(subAttributes.get(i).equalsIgnoreCase("ceo image")){
							entity.setImage(description);
						}else{
							subAttributes.set(subAttributes.size()-1, capitalize(subAttributes.get(i)));
							String definitionText = description.replaceAll("~~", "\n");
							subDefinitions.set(subDefinitions.size()-1, definitionText.replaceAll("~", "\n"));
						}
					}
				}
			}

			if(subCursor.isLast()){
				entity.setAttributeNames(subAttributes);
				entity.setAttributeValues(subDefinitions);
			}
			subCursor.moveToNext();
		}
		subCursor.close();

		return entity;
	}

	/**
	 * Returns true as soon as the cursor has a first row, meaning usp_master holds at least one
	 * row with that id.
	 */
	public boolean uspExists(int id) {
		String query = "select * from usp_master where id = "+id;
		Cursor cursor = database.rawQuery(query, null);
		if(cursor != null && cursor.moveToFirst()){
			return true;
		}
		return false;
	}

	/**
	 * Returns the attribute_value labels of used usp_detail rows in sequence order. A null or
	 * empty datasetName drops the dataset filter and spans all datasets.
	 */
	public ArrayList<String> getUspAttributeValues(String datasetName) {
		ArrayList<String> uspAttributeValues = new ArrayList<String>();

		String attributeQuery ;
		String[] args = null;

		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			attributeQuery = "select attribute_value from usp_detail where [is_used]=1 "
					+ " and dataset_name = ? ORDER BY [sequence]";
			args = new String[]{datasetName};
		}else{
			attributeQuery = "select attribute_value from usp_detail where [is_used]=1"
					+ " ORDER BY [sequence]";
		}

		Cursor cursor = database.rawQuery(attributeQuery, args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			uspAttributeValues.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();

		return uspAttributeValues;
	}

	/**
	 * Reads the used attribute names for the dataset in sequence order, then selects those columns
	 * from one usp_master row. The list's toString "[attribute1, attribute2]" with its brackets
	 * stripped becomes the select list "attribute1, attribute2". At least one used name must exist
	 * for the SQL to parse.
	 */
	public ArrayList<String> getUspRow(int selectedRowId, String datasetName) {
		ArrayList<String> uspAttributesNames = new ArrayList<String>();
		ArrayList<String> uspRowValues = new ArrayList<String>();

		String attributeQuery ;
		String[] datasetArgs = null;
		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			attributeQuery = "select attribute_name from usp_detail where is_used=1 and dataset_name = ? "
					+ "ORDER BY [sequence] ";
			datasetArgs = new String[]{datasetName};
		}else{
			attributeQuery = "select attribute_name from usp_detail where is_used=1 ORDER BY [sequence]";
		}

		Cursor cursor = database.rawQuery(attributeQuery, datasetArgs);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			uspAttributesNames.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();

		String query ;
		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			query = "select "+uspAttributesNames
					.toString().replace("[", "").replace("]", "") + " from usp_master where id="
					+selectedRowId + " and dataset_name = ?";
		}else{
			query = "select "+uspAttributesNames
					.toString().replace("[", "").replace("]", "") + " from usp_master where id="
					+selectedRowId;
		}

		// The same datasetArgs binds this query because both queries hold one placeholder when a
		// dataset is given and none otherwise.
		Cursor rowCursor = database.rawQuery(query, datasetArgs);
		rowCursor.moveToFirst();
		while (!rowCursor.isAfterLast()) {
			for (int i = 0; i < uspAttributesNames.size(); i++) {
				uspRowValues.add(rowCursor.getString(i));
			}
			rowCursor.moveToNext();
		}
		rowCursor.close();

		return uspRowValues;
	}

	/**
	 * Finds the column whose usp_detail label is exactly 'Image' or 'image', taking the first row
	 * found, then reads that column from the chosen usp_master row. Returns null when no such
	 * label or no such row exists. The parentheses in the dataset branch keep the dataset filter
	 * applied to both label spellings.
	 */
	public String getUspImage(int selectedRowId, String datasetName) {
		String attributeName = "";
		String imageUrl = null;

		String attributeQuery ;
		String[] datasetArgs = null;
		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			attributeQuery = "select attribute_name from usp_detail where (attribute_value = 'Image' or attribute_value = 'image' )"
					+ " and dataset_name = ?";
			datasetArgs = new String[]{datasetName};
		}else{
			attributeQuery = "select attribute_name from usp_detail where attribute_value = 'Image' or attribute_value = 'image' ";
		}

		Cursor cursor = database.rawQuery(attributeQuery, datasetArgs);
		if(cursor != null && cursor.moveToFirst()){
			if(cursor.getString(0) != null){
				attributeName = cursor.getString(0);
			}
		}

		if(!attributeName.equalsIgnoreCase("")){
			String imageQuery ;
			if(datasetName != null && !datasetName.equalsIgnoreCase("")){
				imageQuery = "select "+attributeName+" from usp_master where id="+selectedRowId +
						" and dataset_name = ?";
			}else{
				imageQuery = "select "+attributeName+" from usp_master where id="+selectedRowId;
			}

			Cursor imageCursor = database.rawQuery(imageQuery, datasetArgs);
			imageCursor.moveToFirst();
			while (!imageCursor.isAfterLast()) {
				imageUrl = imageCursor.getString(0);
				imageCursor.moveToNext();
			}
			imageCursor.close();
		}

		return imageUrl;
	}

	/**
	 * Like getUspImage, but it looks for the attribute whose value is "Name" or "name"; when none
	 * is found it returns null.
	 */
	public String getUspName(int selectedRowId, String datasetName) {
		String attributeName = "";
		String uspname = null;

		String attributeQuery ;
		String[] datasetArgs = null;
		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			// LIKE without wildcards matches the whole value ignoring ASCII case, so a label such
			// as 'NAME' also qualifies.
			attributeQuery = "select attribute_name from usp_detail where ( attribute_value like 'Name' or "
					+ "attribute_value like 'name' ) and dataset_name = ?";
			datasetArgs = new String[]{datasetName};
		}else{
			attributeQuery = "select attribute_name from usp_detail where attribute_value like 'Name' or "
					+ "attribute_value like 'name' ";
		}

		Cursor cursor = database.rawQuery(attributeQuery, datasetArgs);
		if(cursor != null && cursor.moveToFirst()){
			if(cursor.getString(0) != null){
				attributeName = cursor.getString(0);
			}
		}
		if(attributeName.equalsIgnoreCase("")){
			return uspname;
		}

		String imageQuery ;
		if(datasetName != null && !datasetName.equalsIgnoreCase("")){
			imageQuery = "select "+attributeName+" from usp_master where id="+selectedRowId +
					" and dataset_name = ?";
		}else{
			imageQuery = "select "+attributeName+" from usp_master where id="+selectedRowId;
		}

		Cursor imageCursor = database.rawQuery(imageQuery, datasetArgs);
		imageCursor.moveToFirst();
		while (!imageCursor.isAfterLast()) {
			uspname = imageCursor.getString(0);
			imageCursor.moveToNext();
		}
		imageCursor.close();

		return uspname;
	}
	public boolean hasColumn(String tableName,String columnName){

		Cursor cursor=null;
		try{
			if(database == null){
				return false;
			}
			cursor = database.rawQuery("PRAGMA table_info('"+tableName+"')", null);
			if(cursor == null){
				return false;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				if(cursor.getString(cursor.getColumnIndex("name")).equalsIgnoreCase(columnName)){
					return true;
				}
				cursor.moveToNext();
			}
		}
		catch (Exception x){
			x.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The value is written through ContentValues, keyed by entity_id for entity_master and by id
	 * for usp_master. Any other table name changes nothing, and errors are printed.
	 */
	public void updateField(String tableName, String selectedRowId, String key, String value) {
		try{
			ContentValues cv = new ContentValues();
			cv.put(key,value);
			if(tableName != null && tableName.equalsIgnoreCase("entity_master")){
				database.update(tableName,cv,"entity_id = ?",new String[]{selectedRowId});
			}

			if(tableName != null && tableName.equalsIgnoreCase("usp_master")){
				database.update(tableName,cv,"id = ?",new String[]{selectedRowId});
			}
		}catch (Exception x){
			x.printStackTrace();
		}
	}

	/**
	 * Deletes by entity_id or by id depending on the table. Any other table name is ignored, and
	 * errors are printed.
	 */
	public void deleteRow(String tableName, String selectedRowId) {
		try{
			if(tableName != null && tableName.equalsIgnoreCase("entity_master")){
				database.delete(tableName,"entity_id = ?",new String[]{selectedRowId});
			}

			if(tableName != null && tableName.equalsIgnoreCase("usp_master")){
				database.delete(tableName,"id = ?",new String[]{selectedRowId});
			}
		}catch (Exception x){
			x.printStackTrace();
		}
	}

	/**
	 * For usp_master, the image column is the first usp_detail label equal to exactly 'Image' in
	 * any dataset. For any other table name the query stays empty, and because all exceptions are
	 * caught and imagePath starts as null, the result is null.
	 */
	public String getImagePath(String tableName, String selectedRowId) {
		String query = "";
		String[] args = null;
		String imagePath = null;
		try{

			if(tableName != null && tableName.equalsIgnoreCase("entity_master")){
				query = "select image from "+tableName +" where entity_id = ?";
				args = new String[]{selectedRowId};
			}else if(tableName != null && tableName.equalsIgnoreCase("usp_master")){
				String attributeQuery = "select attribute_name from usp_detail where attribute_value = 'Image'";
				Cursor cursor = database.rawQuery(attributeQuery, null);
				String columnName = "";
				if(cursor != null && cursor.moveToFirst()){
					columnName = cursor.getString(0);
				}
				query = "select "+ columnName +" from "+ tableName +" where id = ?";
				args = new String[]{selectedRowId};
			}

			Cursor cursor = database.rawQuery(query, args);
			if(cursor != null && cursor.moveToFirst()){
				imagePath = cursor.getString(0);
			}
		}catch (Exception x){
			x.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * A month of 0 lists titles for all months. Otherwise attribute3 is cast to INTEGER, so a
	 * stored "03" matches month 3. Titles are distinct and sorted.
	 */
	public ArrayList<String> getEventTitles(int month) {
		ArrayList<String> titles = new ArrayList<String>();

		String query ;
		if(month != 0){
			query = "select distinct [attribute1]  from usp_master where dataset_name = 'event' and cast(attribute3 as INTEGER) = "+month;
		}else{
			query = "select distinct [attribute1]  from usp_master where dataset_name = 'event'";
		}
		query += " order by attribute1";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			titles.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();

		return titles;
	}

	/**
	 * The event columns come from usp_detail with no ORDER BY, and the first five selected values
	 * feed EventItem in that order, so the 'event' dataset needs at least five attribute names.
	 * Rows match the title exactly, are filtered by month the same way as getEventTitles, and are
	 * sorted by attribute2.
	 */
	public ArrayList<EventItem> getEvents(String eventTitle, int month) {
		ArrayList<EventItem> events = new ArrayList<EventItem>();
		ArrayList<String> eventColumns = new ArrayList<String>();

		String query = "select distinct attribute_name from usp_detail where dataset_name = 'event'";

		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			eventColumns.add(cursor.getString(0));
			cursor.moveToNext();
		}
		String columns = "";

		for(int i=0; i<eventColumns.size(); i++){
			if(i == 0){
				columns = "select "+eventColumns.get(i);
			}else{
				columns = columns+" ,"+eventColumns.get(i);
			}
		}
		String mainQuery = columns + " from [usp_master] where dataset_name = 'event' and attribute1 = ?";
		if(month != 0){
			mainQuery = mainQuery + " and cast(attribute3 as INTEGER) = "+month;
		}
		mainQuery = mainQuery + " order by attribute2";

		Cursor eventCursor = database.rawQuery(mainQuery, new String[]{eventTitle});
		eventCursor.moveToFirst();

		while (!eventCursor.isAfterLast()) {
			events.add(new EventItem(eventCursor.getString(0), eventCursor.getString(1), eventCursor.getString(2), eventCursor.getString(3), eventCursor.getString(4)));
			eventCursor.moveToNext();
		}
		eventCursor.close();
		return events;
	}

	/**
	 * Uses the column labelled exactly 'Name' for the dataset and returns an empty list when there
	 * is none. The names are sorted by the lower-cased value of that column.
	 */
	public ArrayList<String> getNamesByDataset(String datasetName) {
		ArrayList<String> dataSource = new ArrayList<String>();
		String attributeName = "";
		String attributeQuery = "select attribute_name from usp_detail where dataset_name = ? "
				+ "and attribute_value = 'Name'";
		Cursor cursor = database.rawQuery(attributeQuery, new String[]{datasetName});

		if(cursor != null && cursor.moveToFirst()){
			attributeName = cursor.getString(0);
		}
		if(attributeName.equalsIgnoreCase("")){
			return dataSource;
		}

		String query = "select "+attributeName+" from usp_master where dataset_name = ? order by lower("+attributeName+")";
		Cursor nameCursor = database.rawQuery(query, new String[]{datasetName});
		nameCursor.moveToFirst();
		while (!nameCursor.isAfterLast()) {
			dataSource.add(nameCursor.getString(0));
			nameCursor.moveToNext();
		}

		return dataSource;
	}

	/**
	 * The ids come back in the order getNamesByDataset gives the names, so the two pair by index.
	 */
	public ArrayList<Integer> getIdsByDataset(String datasetName) {
		ArrayList<Integer> dataSource = new ArrayList<Integer>();
		String attributeName = "";
		String attributeQuery = "select attribute_name from usp_detail where dataset_name = ? "
				+ "and attribute_value = 'Name'";
		Cursor cursor = database.rawQuery(attributeQuery, new String[]{datasetName});

		if(cursor != null && cursor.moveToFirst()){
			attributeName = cursor.getString(0);
		}
		if(attributeName.equalsIgnoreCase("")){
			return dataSource;
		}

		String query = "select id from usp_master where dataset_name = ? order by lower("+attributeName+")";
		Cursor nameCursor = database.rawQuery(query, new String[]{datasetName});
		nameCursor.moveToFirst();
		while (!nameCursor.isAfterLast()) {
			dataSource.add(nameCursor.getInt(0));
			nameCursor.moveToNext();
		}

		return dataSource;
	}

	/**
	 * Lists each dataset_name in usp_detail once, sorted ignoring case.
	 */
	public ArrayList<String> getDatasetNames() {
		ArrayList<String> dataSource = new ArrayList<String>();

		String query = "select distinct dataset_name from usp_detail order by lower(dataset_name)";
		Cursor nameCursor = database.rawQuery(query, null);

		if(nameCursor != null){
			nameCursor.moveToFirst();

			while (!nameCursor.isAfterLast()) {
				dataSource.add(nameCursor.getString(0));
				nameCursor.moveToNext();
			}
		}

		return dataSource;
	}

	/**
	 * Looks up the dataset's name and image columns by label, ignoring case. If either is missing,
	 * the result is empty. The word-start match works as in searchEntities: "star" matches "Star
	 * Wars" and "Dead Star" but not "Mustard". Each TermItem gets id, name and image, sorted by
	 * name.
	 */
	public ArrayList<TermItem> searchUsps(String datasetName, String searchText) {
		ArrayList<TermItem> results = new ArrayList<TermItem>();

		String attributeNameQuery = "select attribute_name from usp_detail  where"
				+ " lower(attribute_value) = 'name' and dataset_name = ? collate nocase";
		Cursor attributeNamecursor = database.rawQuery(attributeNameQuery, new String[]{datasetName});
		String attrName = null;
		if(attributeNamecursor != null && attributeNamecursor.moveToFirst()){
			attrName = attributeNamecursor.getString(0);
		}

		String attributeImageQuery = "select attribute_name from usp_detail where"
				+ " lower(attribute_value) = 'image' and dataset_name = ? collate nocase";
		Cursor attributeImageNamecursor = database.rawQuery(attributeImageQuery, new String[]{datasetName});
		String attrImageName = null;
		if(attributeImageNamecursor != null && attributeImageNamecursor.moveToFirst()){
			attrImageName = attributeImageNamecursor.getString(0);
		}

		if(attrName != null && attrImageName != null){
			String query = "select id,"+attrName+","+attrImageName+" from usp_master "
					+ " where dataset_name = ?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(datasetName);
			if(searchText != null && !searchText.equalsIgnoreCase("")){
				query += " and ' '||"+attrName+" like ?";
				args.add("% "+ searchText + "%");
			}
			query += " order by "+attrName;
			Cursor cursor = database.rawQuery(query, args.toArray(new String[args.size()]));
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				results.add(new TermItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
				cursor.moveToNext();
			}
		}

		return results;
	}

	/**
	 * Passes straight through: pattern is the word-start text, flagColumn names a column that must
	 * equal 1, and a limit above 0 caps the rows.
	 */
	public ArrayList<Term> searchTerms(String pattern, String flagColumn, int limit) {
		return searchEntities(pattern, flagColumn, limit);
	}

	/**
	 * Subcategory names must be qualified by their category when more than one category exists.
	 */
	public boolean isCategoryWise() {
		Cursor cursor = database.rawQuery("select count(distinct entity_category) from entity_master", null);
		// An empty table gives a count of 0 and therefore false; two or more distinct categories
		// give true.
		boolean categoryWise = cursor.moveToFirst() && cursor.getInt(0) > 1;
		cursor.close();
		return categoryWise;
	}

	/**
	 * Builds one placeholder per id and binds each id as text, so [4, 8] gives "entity_id in
	 * (?,?)". The rows come back sorted by name, not in input order.
	 */
	public ArrayList<Term> getTermsByIds(ArrayList<Integer> entityIds) {
		StringBuilder marks = new StringBuilder();
		String[] args = new String[entityIds.size()];
		for (int i = 0; i < entityIds.size(); i++) {
			marks.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(entityIds.get(i));
		}
		return getTerms("entity_id in (" + marks + ")", args);
	}

	public ArrayList<Term> getTermsByCategory(String category, String subcategory) {
		// Both sides are lowered, and the subcategory is trimmed too, so " Planets " matches a
		// stored "planets".
		return getTerms("lower(entity_category) = lower(?) and lower(trim(entity_subcategory)) = lower(trim(?))",
				new String[]{category, subcategory});
	}

	public ArrayList<Term> getTermsBySubCategory(String subcategory) {
		return getTerms("lower(trim(entity_subcategory)) = lower(trim(?))", new String[]{subcategory});
	}

	/**
	 * Terms with their definition (empty when missing) and author, sorted by name ignoring case.
	 */
	private ArrayList<Term> getTerms(String condition, String[] args) {
		ArrayList<Term> terms = new ArrayList<Term>();
		// ifnull turns a NULL definition into "", and the condition is inserted into the SQL
		// unchanged, with its placeholders bound from args.
		String query = "select distinct entity_id, entity_name, ifnull(definition, ''), author from entity_master where "
				+ condition + " order by lower(entity_name)";
		Cursor cursor = database.rawQuery(query, args);
		// The cursor starts before the first row, so moveToNext visits every row without a
		// moveToFirst, and an empty result skips the loop entirely.
		while (cursor.moveToNext()) {
			Term term = new Term(cursor.getInt(0), capitalize(cursor.getString(1)), cursor.getString(2));
			term.setAuthor(cursor.getString(3));
			terms.add(term);
		}
		cursor.close();
		return terms;
	}
}
