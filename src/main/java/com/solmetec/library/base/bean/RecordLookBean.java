/*
 * Holds the page class that is open, whether its stay is recorded, and when the stay started.
 */
package com.solmetec.library.base.bean;

/**
 * Which page is open and since when, for the page-stay statistics.
 */
public class RecordLookBean {

    public String pageClassName;

    /**
     * Marks whether a look event is recorded for this page.
     */
    public boolean isRecordLookEvent;

    private String start_time;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
