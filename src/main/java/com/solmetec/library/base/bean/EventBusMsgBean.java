/*
 * Event value with a fixed code; the text and payload are optional, and only the payload can be
 * changed later.
 */
package com.solmetec.library.base.bean;

/**
 * A message on the default EventBus: a code that says what happened, with an optional text and
 * an optional payload.
 */
public class EventBusMsgBean {

    private int code;
    private String msg;
    private Object msgBean;

    /**
     * Code-only event; msg and msgBean stay null.
     */
    public EventBusMsgBean(int code) {
        this.code = code;
    }

    public EventBusMsgBean(int code, String msg, Object msgBean) {
        this.code = code;
        this.msg = msg;
        this.msgBean = msgBean;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getMsgBean() {
        return msgBean;
    }

    /**
     * Lets code attach or replace the payload on an event that has already been built.
     */
    public void setMsgBean(Object msgBean) {
        this.msgBean = msgBean;
    }
}
