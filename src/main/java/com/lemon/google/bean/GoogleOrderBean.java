/*
 * Holds a single integer google_id, which is 0 until set.
 */
package com.lemon.google.bean;

import java.io.Serializable;

public class GoogleOrderBean implements Serializable {

    private int google_id;

    public int getGoogle_id() {
        return google_id;
    }

    public void setGoogle_id(int google_id) {
        this.google_id = google_id;
    }
}
