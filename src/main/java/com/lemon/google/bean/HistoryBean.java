/*
 * Records one history entry that ties a chapter to its stage, along with a creation time and a
 * status, all numeric.
 */
package com.lemon.google.bean;

import java.io.Serializable;

public class HistoryBean implements Serializable {

    private int chapter_id; //"章节ID"
    /**
     * A long, so a large numeric time value fits; 0 until set.
     */
    private long create_time; //"创建时间"
    private int stage_id; //"期ID"
    /**
     * Plain int status, unlike UserBean where status is a string.
     */
    private int status;

    public int getChapter_id() {
        return chapter_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getStatus() {
        return status;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
