/*
 * Holds a status code and a message, with a success test derived from the code.
 */
package com.solmetec.library.base.bean;

/**
 * Status part of a server answer: the envelope's error code (0 = success) and its message.
 */
public class BaseResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Example: code 0 is success; 1 or -1 is not.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
