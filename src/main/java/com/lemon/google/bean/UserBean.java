/*
 * Holds a user profile: id, nickname, avatar, status, an integer bean count and a creation time.
 * The @Keep annotation keeps the class from being removed or renamed by code shrinking, so the
 * fields still match their JSON keys.
 */
package com.lemon.google.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserBean implements Serializable {

    private String avatar;
    private int bean;
    private long create_time;
    private String nickname;
    /**
     * Status is a string here, while CollectBean and HistoryBean hold status as an int.
     */
    private String status;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public int getBean() {
        return bean;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
