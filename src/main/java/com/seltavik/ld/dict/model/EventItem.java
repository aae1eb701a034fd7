package com.seltavik.ld.dict.model;

/**
 * One row of the 'event' dataset, in the order of its usp_detail attributes.
 */
public class EventItem {
    private String title;
    private String order;
    private String month;
    private String date;
    private String detail;

    /**
     * order, month and date are stored but have no getters.
     */
    public EventItem(String title, String order, String month, String date, String detail) {
        this.title = title;
        this.order = order;
        this.month = month;
        this.date = date;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
