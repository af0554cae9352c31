/*
 * Carries a user's fan count, follow count and vip tier, parsed from the data object of a response
 * that also holds code and message. Counts are stored as strings and read as ints with 0 as the
 * default, and the vip tier is tested against the exact strings "1" and "2".
 */
package com.solmetec.library.base.bean.moment;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.NumberParser;

import com.solmetec.library.base.bean.BaseResult;
import com.solmetec.library.base.bean.ConvertData;

/**
 * 用户关注关系类，代表一个用户有多少粉丝和多少关注
 */
@Keep
public class UserRelationInfo extends BaseResult implements ConvertData<UserRelationInfo>  {

    private String vip_type;

    /**
     * Copies only the three relation fields; code and message on the target are left as they were.
     */
    public void copyTo(UserRelationInfo userRelationInfo) {
        userRelationInfo.fans_count = fans_count;
        userRelationInfo.attentions_count = attentions_count;
        userRelationInfo.vip_type = vip_type;
    }

    //粉丝数量
    private String fans_count;
    //关注数量
    private String attentions_count;

    @Override
    public UserRelationInfo convert(JsonElement jsonElement) throws Exception {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // A missing code or message key makes the chained call throw, since Gson's get returns
        // null.
        int code = jsonObject.get("code").getAsInt();
        String message = jsonObject.get("message").getAsString();
        // With a data object, Gson builds a fresh instance from it and that one is returned,
        // leaving this untouched; without one, code and message go onto this and this is returned,
        // so callers must use the return value.
        if (jsonObject.has("data")) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            Gson gson = new Gson();
            UserRelationInfo userFollow = gson.fromJson(data, UserRelationInfo.class);
            userFollow.setMessage(message);
            userFollow.setCode(code);
            return userFollow;
        } else {
            this.setCode(code);
            this.setMessage(message);
            return this;
        }
    }

    public int getFansCount() {
        return NumberParser.parseIntOrDefault(fans_count,0);
    }

    public int getFollowCount() {
        return NumberParser.parseIntOrDefault(attentions_count,0);
    }

    public String getVip_type() {
        return vip_type;
    }

    /**
     * 是否是黑金vip
     */
    public boolean isBlackGoldVip() {
        return TextUtils.equals(vip_type, "2");
    }

    /**
     * 是否是铂金vip
     */
    public boolean isPtGoldVip() {
        return TextUtils.equals(vip_type, "1");
    }

    public void setFansCount(int fansCount) {
        this.fans_count = String.valueOf(fansCount);
    }

    public void setFollowCount(int followCount) {
        this.attentions_count = String.valueOf(followCount);
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
