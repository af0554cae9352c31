/*
 * Read-only holder for how many chapters a stage has.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * The number of chapters of a stage.
 */
public class NumCountBean implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }
}
