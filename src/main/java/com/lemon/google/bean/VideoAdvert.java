/*
 * Describes one advert item that the library's auto-scrolling banner can show. getImageUrl hands
 * over the cover and getLink hands over the value field. Its times are plain longs, and a list of
 * OptionBean pairs an app id with begin and end version strings.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.AutoBannerBean;

import java.io.Serializable;
import java.util.List;

public class VideoAdvert implements Serializable, AutoBannerBean {

    /**
     * Begin, create and end times are longs that are 0 when unset, unlike BoxHomeBean, which
     * parses its times from strings.
     */
    private long begin_time;
    private String cover;
    private long create_time;
    private long end_time;
    private List<OptionBean> options;
    private int recom_id;
    private int record_id;
    private String sort;
    private int status;
    private String title;
    private String type;
    private String value;

    public long getBegin_time() {
        return begin_time;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    /**
     * The banner image is the cover field, so setCover also changes what getImageUrl returns.
     */
    @Override
    public String getImageUrl() {
        return this.cover;
    }

    /**
     * The link is the raw value string, so setValue also changes what getLink returns.
     */
    @Override
    public String getLink() {
        return this.value;
    }

    public List<OptionBean> getOptions() {
        return options;
    }

    public int getRecom_id() {
        return recom_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return value;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setOptions(List<OptionBean> options) {
        this.options = options;
    }

    public void setRecom_id(int recom_id) {
        this.recom_id = recom_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null every time, so code that asks an advert for a comic id through AutoBannerBean
     * gets none.
     */
    @Override
    public String getComicId() {
        return null;
    }

    /**
     * Each option pairs an app id with a begin and an end version, all kept as strings with no
     * parsing or comparison here.
     */
    public static class OptionBean implements Serializable {

        private String app_id;
        private String begin_version;
        private String end_version;

        public String getApp_id() {
            return app_id;
        }

        public String getBegin_version() {
            return begin_version;
        }

        public String getEnd_version() {
            return end_version;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setBegin_version(String begin_version) {
            this.begin_version = begin_version;
        }

        public void setEnd_version(String end_version) {
            this.end_version = end_version;
        }
    }
}
