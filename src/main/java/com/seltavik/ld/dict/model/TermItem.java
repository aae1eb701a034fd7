/*
 * Holds one row in one of two shapes, chosen by the constructor used; fields the chosen
 * constructor doesn't set stay null. The getters only read fields, and several of them are aliases
 * for the same field.
 */
package com.seltavik.ld.dict.model;

/**
 * A usp_master row: a grid item (id, name, image) or a timeline entry (id, parent, place, event,
 * timeline key).
 */
public class TermItem {
    private int termId;
    private String termName;
    private String image;
    private String parent;
    private String place;
    private String event;

    /**
     * Grid form: parent, place and event stay null here.
     */
    public TermItem(int termId, String termName, String image) {
        this.termId = termId;
        this.termName = termName;
        this.image = image;
    }

    /**
     * Timeline form: image stays null. termName comes last here, not second as in the grid form.
     */
    public TermItem(int termId, String parent, String place, String event, String termName) {
        this.termId = termId;
        this.parent = parent;
        this.place = place;
        this.event = event;
        this.termName = termName;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    /**
     * getName and getCategoryName both return termName, as getTermName does.
     */
    public String getName() {
        return termName;
    }

    public String getCategoryName() {
        return termName;
    }

    public String getImage() {
        return image;
    }

    /**
     * Same field as getImage, so it is null for a timeline item.
     */
    public String getCategoryImage() {
        return image;
    }

    public String getParent() {
        return parent;
    }

    public String getPlace() {
        return place;
    }

    public String getEvent() {
        return event;
    }
}
