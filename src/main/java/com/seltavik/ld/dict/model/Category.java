/*
 * Serves three shapes, chosen by constructor: a name only; an id, name, optional description and
 * removal flag; or an id paired with a word id for a category-word link. Fields a constructor
 * leaves unset keep Java defaults (0, null, false), so callers must know which shape they hold.
 * The selection flag is reached through two accessor pairs over one field.
 */
package com.seltavik.ld.dict.model;

import java.util.ArrayList;

/**
 * A category: a dictionary category or subcategory by name, a user's favourite category
 * (Category table row with its words), or one CatWords link (category id, word id).
 */
public class Category {
    private int id;
    private String name;
    private String desc;
    private int catRemoved;
    private int wordId;
    private ArrayList<Term> words;
    private boolean selected;

    public Category(String name) {
        this.name = name;
    }

    public Category(int id, String name, String desc, int catRemoved) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.catRemoved = catRemoved;
    }

    /**
     * Same as the four-argument form with a null description.
     */
    public Category(int id, String name, int catRemoved) {
        this(id, name, null, catRemoved);
    }

    /**
     * Here id is the category id and wordId the linked word; name and words stay null.
     */
    public Category(int id, int wordId) {
        this.id = id;
        this.wordId = wordId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getCatRemoved() {
        return catRemoved;
    }

    public int getWordId() {
        return wordId;
    }

    public ArrayList<Term> getWords() {
        return words;
    }

    /**
     * Stores the given list reference; words is null until this is called.
     */
    public void setWords(ArrayList<Term> words) {
        this.words = words;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * isChecked and setChecked use the same selected field as isSelected and setSelected, so a
     * change through either pair shows in both.
     */
    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }
}
