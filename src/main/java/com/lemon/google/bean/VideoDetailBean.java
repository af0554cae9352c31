/*
 * Read-only stage summary; the three strings stay null unless filled from outside the class.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * Title, description and cover of a stage.
 */
public class VideoDetailBean implements Serializable {

    private String title;
    private String description;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }
}
