/*
 * Read-only record of one log line with its kind, amount and time.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * One bean log entry: type contains "+" for income; create_time in seconds.
 */
public class LDetailBean implements Serializable {

    private String type;
    private int amount;
    /**
     * Seconds, not milliseconds: a value of 1,000 here means 1,000,000 ms for java.util.Date.
     */
    private long create_time;

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }
}
