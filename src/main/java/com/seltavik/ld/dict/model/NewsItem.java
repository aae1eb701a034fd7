/*
 * Holds a news item's title, link, detail text and date, all set once in the constructor; the date
 * is stored but has no getter here.
 */
package com.seltavik.ld.dict.model;

/**
 * One item of the news feed.
 */
public class NewsItem {
    private String title;
    private String url;
    private String detail;
    private String date;

    public NewsItem(String title, String url, String detail, String date) {
        this.title = title;
        this.url = url;
        this.detail = detail;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
