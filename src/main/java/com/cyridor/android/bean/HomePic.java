/*
 * Immutable entry for one home picture: an id, an image URL, a target URL, and start and end dates
 * kept as raw strings.
 */
package com.cyridor.android.bean;

public class HomePic {

    private int id;
    private String imageUrl;
    private String targetUrl;
    /**
     * The dates are not parsed or validated here, so comparing them against the current time is up
     * to the caller.
     */
    private String start_date;
    private String end_date;

    public HomePic(int id, String imageUrl, String targetUrl, String start_date, String end_date) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
