/*
 * Holds query parameters for picking numbers within a stage: a number string, stage id, page, page
 * size and a start/end number range.
 */
package com.lemon.google.bean;

import java.io.Serializable;

public class ChoiceNumBean implements Serializable {

    private String number;
    private int stage_id; //"期ID"
    private int page; //"页数"
    /**
     * Page size starts at 30 until setLimit changes it; stage_id, page and both range bounds start
     * at 0 and number at null.
     */
    private int limit = 30; //"每页条数"
    private int startNumber;
    private int endNumber;

    public int getEndNumber() {
        return endNumber;
    }

    public int getLimit() {
        return limit;
    }

    public String getNumber() {
        return number;
    }

    public int getPage() {
        return page;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }
}
