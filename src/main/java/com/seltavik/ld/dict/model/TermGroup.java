package com.seltavik.ld.dict.model;

import java.util.ArrayList;

/**
 * A category with its subcategories, one group of the expandable category list.
 */
public class TermGroup {
    private String title;
    private String name;
    private ArrayList<Category> items;

    /**
     * name is stored but has no getter. getItems and getChildren return the same list.
     */
    public TermGroup(String title, String name, ArrayList<Category> items) {
        this.title = title;
        this.name = name;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Category> getItems() {
        return items;
    }

    public ArrayList<Category> getChildren() {
        return items;
    }
}
