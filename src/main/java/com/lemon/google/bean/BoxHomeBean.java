/*
 * Holds one blind-box listing with nested brand, platform, sales and display-option objects,
 * filled from JSON through Gson field names. Most values arrive as strings and stay that way. The
 * begin and start times, the sales window and the options' price_pad are converted to numbers only
 * when read, so the setters take raw text and a parse error shows up at read time. Every type here
 * implements Serializable, so a whole listing can be serialized together with its nested objects.
 */
package com.lemon.google.bean;

import com.google.gson.annotations.SerializedName;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BoxHomeBean implements Serializable {
    private String banner;

    /**
     * Raw text; getBegin_time converts it on each call.
     */
    private String begin_time;

    /**
     * Gson fills this from either a "boxes_id" or an "object_id" key, so both payload shapes give
     * the same id; on output the key is "boxes_id".
     */
    @SerializedName(value = "boxes_id", alternate = "object_id")
    private String boxes_id;//盲盒id

    private BrandBean brand;

    private String cover;

    private String create_time;

    private String description;

    private String end_time;

    private String nft_id;

    private OptionsBean options;

    private PlatformBean platform;

    private String price;

    private String process;

    private SalesBean sales;

    private String start_time;

    private String status;

    private String stock;

    private String title;

    private String type;

    public String getBanner() {
        return banner;
    }

    /**
     * Returns 0 when StringUtils.isEmpty reports the text empty, else parses it: "12345" gives
     * 12345L, while "12a" throws NumberFormatException.
     */
    public long getBegin_time() {
        return StringUtils.isEmpty(begin_time) ? 0 : Long.parseLong(begin_time);
    }

    public String getBoxes_id() {
        return boxes_id;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public String getCover() {
        return cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unlike begin and start time, end time is returned as the raw string without parsing.
     */
    public String getEnd_time() {
        return end_time;
    }

    public String getNft_id() {
        return nft_id;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public PlatformBean getPlatform() {
        return platform;
    }

    public String getPrice() {
        return price;
    }

    /**
     * A missing process becomes "" so callers can compare or show it without a null check.
     */
    public String getProcess() {
        return process == null ? "" : process;
    }

    public SalesBean getSales() {
        return sales;
    }

    /**
     * Same empty-to-0 rule and parsing as getBegin_time.
     */
    public long getStart_time() {
        return StringUtils.isEmpty(start_time) ? 0 : Long.parseLong(start_time);
    }

    public String getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null type maps to "", as with getProcess.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Stores the text unchecked; a bad value fails only later, when getBegin_time parses it.
     */
    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setBoxes_id(String boxes_id) {
        this.boxes_id = boxes_id;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setNft_id(String nft_id) {
        this.nft_id = nft_id;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public void setPlatform(PlatformBean platform) {
        this.platform = platform;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setSales(SalesBean sales) {
        this.sales = sales;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sale window and limits; its begin and end times are text parsed on read, and its other
     * values stay strings.
     */
    public static class SalesBean implements Serializable {
        private String begin_time;

        private String end_time;

        private String floor;

        private String frequency;

        private String scope;

        private String status;

        private String type;

        /**
         * Empty text yields 0, so an absent begin time reads the same as a literal "0".
         */
        public long getBegin_time() {
            return StringUtils.isEmpty(begin_time) ? 0 : Long.parseLong(begin_time);
        }

        /**
         * Same rule as getBegin_time: empty gives 0, otherwise Long.parseLong.
         */
        public long getEnd_time() {
            return StringUtils.isEmpty(end_time) ? 0 : Long.parseLong(end_time);
        }

        public String getFloor() {
            return floor;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getScope() {
            return scope;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A title/value pair from the options' ratio list; neither value is parsed.
     */
    public static class RatioBean implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Display settings for the listing; only price_pad is converted to a number.
     */
    public static class OptionsBean implements Serializable {
        private String banner;

        private String color;

        private String color_detail;

        /**
         * Kept as text and read as an int through getPrice_pad.
         */
        private String price_pad;
        private List<RatioBean> ratio;

        public String getBanner() {
            return banner;
        }

        public String getColor() {
            return color;
        }

        public String getColor_detail() {
            return color_detail;
        }


        /**
         * 0 for empty text, else Integer.parseInt: "2" gives 2, while "2.5" or a value past the
         * int range throws NumberFormatException.
         */
        public int getPrice_pad() {
            return StringUtils.isEmpty(price_pad) ? 0 : Integer.parseInt(price_pad);
        }

        /**
         * Returns the held list itself, not a copy; it is null when never set.
         */
        public List<RatioBean> getRatio() {
            return ratio;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setColor_detail(String color_detail) {
            this.color_detail = color_detail;
        }

        public void setPrice_pad(String price_pad) {
            this.price_pad = price_pad;
        }

        public void setRatio(List<RatioBean> ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Only a title is held for the platform.
     */
    public static class PlatformBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Brand shown with the listing: an avatar string and a title.
     */
    public static class BrandBean implements Serializable {
        private String avatar;
        private String title;

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
