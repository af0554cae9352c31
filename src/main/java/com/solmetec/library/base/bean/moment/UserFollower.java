/*
 * Holds a follower's profile as returned by the server, with flags and counts kept as strings. The
 * boolean getters test for an exact string ("1", or "2" for one vip tier) via TextUtils.equals, so
 * null or any other value reads as false, and the boolean setters write "1" or "0". Equality and
 * hashing go by uid alone, so collections treat two entries with the same non-empty uid as one.
 */
package com.solmetec.library.base.bean.moment;

import android.support.annotation.Keep;
import android.text.TextUtils;

import app.util.NumberParser;

/**
 * 粉丝信息
 */
@Keep
public class UserFollower {

    private String avatar;
    private String avatar_pendant;
    private String birthday;
    private String city_name;
    private String fans_count;

    private String identify;
    private String is_author;
    private String is_fans;
    private String is_follow;
    private String is_vip;
    private String sex;
    private String uid;
    private String username;
    private String vip_type;


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof UserFollower) {
            UserFollower user = (UserFollower) obj;
            // Two followers match only when this uid is non-empty and equal to the other's; an
            // empty or null uid makes the object unequal to everything, itself included.
            return !TextUtils.isEmpty(this.uid) &&  this.uid.equals(user.uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal objects share a non-empty uid and so the same hash; a null uid
        // hashes to 0.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_pendant() {
        return avatar_pendant;
    }

    public String getBirthday() {
        return birthday;
    }

    public long getBirthdayTimeInMillis() {
        // Parses birthday as seconds and scales to milliseconds, e.g. "86400" gives 86400000. A
        // null or non-numeric value makes Long.parseLong throw NumberFormatException, which is
        // swallowed, so the result is 0.
        long birth = 0;
        try {
            birth = Long.parseLong(birthday);
        } catch (NumberFormatException e) { }
        return birth * 1000;
    }

    public String getCityname() {
        return city_name;
    }

    public int getFansCount() {
        // A missing or malformed fans_count reads as 0; setFans_count writes the int back as a
        // decimal string.
        return NumberParser.parseIntOrDefault(fans_count,0);
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    //是否是作者
    public boolean isAuthor(){
        return TextUtils.equals(is_author, "1");
    }

    // 是否是黑金vip
    public boolean isBlackGoldVip() {
        return TextUtils.equals(vip_type, "2");
    }

    /**
     * 是否关注
     */
    public boolean isFollow() {
        return TextUtils.equals(is_follow,"1");
    }

    // 是否是大V认证
    public boolean isIdentity() {
        return TextUtils.equals(identify, "1");
    }

    // 是否是铂金vip
    public boolean isPtGoldVip() {
        return TextUtils.equals(vip_type, "1");
    }


    public boolean isVip() {
        return TextUtils.equals(is_vip, "1");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_pendant(String avatar_pendant) {
        this.avatar_pendant = avatar_pendant;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityname(String cityname) {
        this.city_name = cityname;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = "" + fans_count;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.is_author = isAuthor ? "1" :"0";
    }

    public void setIsFollow(boolean isFollow) {
        this.is_follow = isFollow ? "1" : "0";
    }

    public void setIsIdentity(boolean ischeck) {
        this.identify = ischeck ? "1" : "0";
    }

    public void setIsVip(boolean isVip) {
        this.is_vip = isVip ? "1" : "0";
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
