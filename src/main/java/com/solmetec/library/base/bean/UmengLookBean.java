/*
 * Holds one page view for the analytics. It records the current page and its activity, the page
 * navigated to, the seconds or units viewed and a no-report flag. Equality and hashing use only
 * the current page id, so beans for the same page with different durations or targets match one
 * another.
 */
package com.solmetec.library.base.bean;

import android.text.TextUtils;

/**
 * One page view for the analytics: the page shown, the page it led to and how long it was seen.
 * Two beans are equal when they name the same page.
 */
public class UmengLookBean {

    private String current_page_id;
    private String current_page_activity_id;
    private String goto_page_id;
    private String goto_page_activity_id;
    private float view_duration;
    private boolean notReport;

    public String getCurrent_page_id() {
        return current_page_id;
    }

    public void setCurrent_page_id(String current_page_id) {
        this.current_page_id = current_page_id;
    }

    public String getCurrent_page_activity_id() {
        return current_page_activity_id;
    }

    public void setCurrent_page_activity_id(String current_page_activity_id) {
        this.current_page_activity_id = current_page_activity_id;
    }

    public void setGoto_page_id(String goto_page_id) {
        this.goto_page_id = goto_page_id;
    }

    public void setGoto_page_activity_id(String goto_page_activity_id) {
        this.goto_page_activity_id = goto_page_activity_id;
    }

    public float getView_duration() {
        return view_duration;
    }

    public void setView_duration(float view_duration) {
        this.view_duration = view_duration;
    }

    public boolean isNotReport() {
        return notReport;
    }

    @Override
    public boolean equals(Object o) {
        // Only current_page_id is compared, so two views of page "a" with durations 2 and 5 are
        // equal, and a hash set keeps whichever was added first. TextUtils.equals also makes two
        // beans with null ids equal.
        return o instanceof UmengLookBean
                && TextUtils.equals(current_page_id, ((UmengLookBean) o).current_page_id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, matching the null-equals-null rule
        // above.
        return current_page_id == null ? 0 : current_page_id.hashCode();
    }
}
