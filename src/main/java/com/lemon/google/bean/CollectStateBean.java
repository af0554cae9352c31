/*
 * Read-only holder of a stage's collect status; nothing in the class sets it.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * Collect state of a stage: 0 not collected.
 */
public class CollectStateBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
