/*
 * Dictionary entry with an id and name, built in one of three shapes: name only, name plus
 * description, or name plus image file and free flag. Each longer constructor chains to the
 * two-argument one, and fields it leaves unset stay null or 0. Author and the attribute-name and
 * attribute-value lists are filled afterwards by setters. Several getters are aliases reading the
 * same field.
 */
package com.seltavik.ld.dict.model;

import java.util.ArrayList;

/**
 * A dictionary entry (an entity_master row). The three-argument form carries the definition,
 * the four-argument form the image file and the lite (free) flag.
 */
public class Term {
    private int id;
    private String name;
    private String description;
    private String image;
    private int isFree;
    private String author;
    private ArrayList<String> attributeNames;
    private ArrayList<String> attributeValues;

    public Term(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves image null and isFree 0; only the description is added to the id and name.
     */
    public Term(int id, String name, String description) {
        this(id, name);
        this.description = description;
    }

    /**
     * Leaves description null; only the image file and the free flag are added.
     */
    public Term(int id, String name, String image, int isFree) {
        this(id, name);
        this.image = image;
        this.isFree = isFree;
    }

    public int getId() {
        return id;
    }

    /**
     * Alias of getId; both return the same id.
     */
    public int getWordId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * getName, getWordName and getWord all return the same name field.
     */
    public String getWordName() {
        return name;
    }

    public String getWord() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Alias of getDescription; null for terms built without a description.
     */
    public String getDefinition() {
        return description;
    }

    public int getIsFree() {
        return isFree;
    }

    /**
     * Alias of getIsFree; 0 for terms built by a constructor that takes no flag.
     */
    public int getFreeFlag() {
        return isFree;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList<String> getAttributeNames() {
        return attributeNames;
    }

    /**
     * Names and values are kept as two separate lists. Nothing here keeps their lengths equal, so
     * index i of one matches index i of the other only if the setters were given matching lists.
     */
    public void setAttributeNames(ArrayList<String> attributeNames) {
        this.attributeNames = attributeNames;
    }

    public ArrayList<String> getAttributeValues() {
        return attributeValues;
    }

    public void setAttributeValues(ArrayList<String> attributeValues) {
        this.attributeValues = attributeValues;
    }
}
