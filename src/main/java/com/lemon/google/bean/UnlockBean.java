/*
 * Read-only holder of one chapter's lock status, as a number.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * Unlock state of a chapter: 0 locked, 1 unlocked.
 */
public class UnlockBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
