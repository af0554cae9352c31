/*
 * Read-only holder for the number of a stage's newest chapter.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * The latest chapter of a stage.
 */
public class LastVideoBean implements Serializable {

    private int number;

    public int getNumber() {
        return number;
    }
}
