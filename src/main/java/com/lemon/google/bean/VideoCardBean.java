/*
 * Chapter record for the list and player pages. The fields that come from the server are
 * read-only, while video, lock, page and index can be changed by client code.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * One chapter (episode) of a stage in the chapter list. video is sent only for chapters the user
 * may watch; lock, page and index are kept by the client only.
 */
public class VideoCardBean implements Serializable {

    private int id;
    private int stage_id;
    private int number;
    private int price;
    private String cover;
    private String video;
    private int coll_state;
    /**
     * These ints start at 0 and stay 0 until their setter runs, so a fresh card reads lock 0, page
     * 0 and index 0.
     */
    private int lock;
    private int page;
    private int index;

    public int getId() {
        return id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Lets the client store a play address that it obtained later, for a chapter that was sent
     * without one.
     */
    public void setVideo(String video) {
        this.video = video;
    }

    public int getCollState() {
        return coll_state;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
