/*
 * Wraps the URL of a single post image so that lists of images can be stored and passed in
 * Serializable form.
 */
package com.cyridor.android.model.htmlparse;

import java.io.Serializable;

/**
 * One image of a forum post, as its src URL.
 */
public class Images implements Serializable {

    private final String url;

    public Images(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
