/*
 * Immutable record of a user-contributed term: title, image and audio paths, post text, date,
 * product line and name. All are fixed in the constructor and only read afterwards. The date is
 * kept as the string passed in, with no parsing or format check.
 */
package com.seltavik.ld.dict.model;

/**
 * A term the user contributed (contribution row), kept until it is uploaded.
 */
public class Contribution {
    private String title;
    private String imagePath;
    private String audioPath;
    private String postDetails;
    private String date;
    private String productLine;
    private String name;

    /**
     * All seven parameters are strings, so two swapped arguments compile without complaint; the
     * order must match the field order.
     */
    public Contribution(String title, String imagePath, String audioPath, String postDetails,
                        String date, String productLine, String name) {
        this.title = title;
        this.imagePath = imagePath;
        this.audioPath = audioPath;
        this.postDetails = postDetails;
        this.date = date;
        this.productLine = productLine;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getPostDetails() {
        return postDetails;
    }

    public String getDate() {
        return date;
    }

    public String getProductLine() {
        return productLine;
    }

    public String getName() {
        return name;
    }
}
