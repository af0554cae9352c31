/*
 * One chapter as shown in a timeline: its ids, chapter number, cover and an optional play address.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * One chapter in a timeline. video is sent only for chapters the user may watch.
 */
public class RecomVideoBean implements Serializable {

    private int id;
    private int stage_id;
    private int number;
    private String cover;
    /**
     * Stays null when it is not sent; setVideo is the only member that changes it, so a play
     * address obtained later can be stored here.
     */
    private String video;

    public int getId() {
        return id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getNumber() {
        return number;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
