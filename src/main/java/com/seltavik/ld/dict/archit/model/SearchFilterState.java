package com.seltavik.ld.dict.archit.model;

/**
 * Text typed in the term list search field; the list shows the terms whose name starts with it.
 */
public class SearchFilterState {
    private String filter = "";

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        // Null is stored as the empty string, so getFilter never returns null.
        this.filter = filter == null ? "" : filter;
    }
}
