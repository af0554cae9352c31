/*
 * Read-only holder of one play address; it stays null unless filled from outside the class.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * The play address of a chapter the user may watch.
 */
public class PlayVerificationBean implements Serializable {

    private String video;

    public String getVideo() {
        return video;
    }
}
