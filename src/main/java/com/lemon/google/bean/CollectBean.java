/*
 * Holds one collected-stage record with its stage id, status code and creation time, read and
 * written only through plain accessors.
 */
package com.lemon.google.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CollectBean implements Serializable {

    /**
     * A long, so a large numeric time value fits; 0 until set.
     */
    private long create_time; //"创建时间"
    private int stage_id; //"期ID"
    private int status; //"状态"

    public long getCreate_time() {
        return create_time;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getStatus() {
        return status;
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
