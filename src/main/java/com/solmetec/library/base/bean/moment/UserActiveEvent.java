/*
 * Holds one user activity item as read by Gson: text, optional audio and image, a creation time, a
 * type, and an ExtentInfo with comic and gift details. Numeric values stay strings, and the
 * getters parse them on demand, so a malformed or absent value yields 0 instead of a parse
 * failure. The setters write such values back as decimal strings.
 */
package com.solmetec.library.base.bean.moment;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.solmetec.library.base.bean.AudioBean;

import app.util.NumberParser;

/**
 * 用户动态事件
 */
@Keep
public class UserActiveEvent {

    /**
     * Values compared against type; TYPE_MODE holds the same "1" as TYPE_COMIC_COMMENT, so the two
     * cannot be told apart by value.
     */
    public static final String TYPE_COMIC_COMMENT = "1";
    public static final String TYPE_DONATE_GIFT = "2";
    public static final String TYPE_DONATE_MONTH_TICKET = "3";
    public static final String TYPE_MODE = "1";


    // 动态语音
    private AudioBean audio;
    // 动态内容
    private String content;
    // 创建时间
    private String create_time;
    // 动态id
    @SerializedName(value = "dynamic_id")
    private String id;

    private String image;
    // 拓展信息
    private ExtentInfo extend;
    // 类型
    private String type;


    /**
     * Declared non-static, so each instance belongs to an enclosing UserActiveEvent; every field,
     * read_count included, is a string.
     */
    @Keep
    public class ExtentInfo {
        // 漫画封面
        private String comic_cover;
        // 漫画id
        private String comic_id;
        // 漫画名称
        private String comic_title;
        // 特征
        private String feature;
        // 礼物数量
        private String gift_num;
        // 礼物价格
        private String gift_price;
        // 礼物标题
        private String gift_title;
        // 阅读数量
        private String read_count;
        private String type;

        public String getComicId() {
            return comic_id;
        }

        public String getComicName() {
            return comic_title;
        }

        public String getCover() {
            return comic_cover;
        }

        public String getFeature() {
            return feature;
        }

        public String getGiftNum() {
            return gift_num;
        }

        public String getGiftPrice() {
            return gift_price;
        }

        public String getGiftTitle() {
            return gift_title;
        }

        public int getReadCount() {
            // Parses read_count with 0 as the default, so a null or non-numeric count reads as 0;
            // setReadCount stores the int back as text, e.g. 42 becomes "42".
            return NumberParser.parseIntOrDefault(read_count, 0);
        }

        public String getType() {
            return type;
        }

        public void setComicId(String comicId) {
            this.comic_id = comicId;
        }

        public void setComicName(String comic_title) {
            this.comic_title = comic_title;
        }

        public void setCover(String comic_cover) {
            this.comic_cover = comic_cover;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setGiftNum(String gift_num) {
            this.gift_num = gift_num;
        }

        public void setGiftPrice(String gift_price) {
            this.gift_price = gift_price;
        }

        public void setGiftTitle(String gift_title) {
            this.gift_title = gift_title;
        }

        public void setReadCount(int read_count) {
            this.read_count = String.valueOf(read_count);
        }

    }

    public AudioBean getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        // create_time is parsed as a long with 0 as the default, so an absent or malformed time
        // gives 0 here and in getCreateTimeInMill.
        return NumberParser.parseLongOrDefault(create_time, 0L);
    }

    public long getCreateTimeInMill() {
        // Treats the parsed time as seconds: "1500000000" becomes 1500000000000 ms. The
        // multiplication is done in long, so values of that size do not overflow.
        return getCreateTime() * 1000;
    }

    public ExtentInfo getExtentInfo() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
