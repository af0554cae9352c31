/*
 * Read-only pair that matches a log entry kind to the title shown for it.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * A kind of bean log entry and its title.
 */
public class TypeBean implements Serializable {

    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
