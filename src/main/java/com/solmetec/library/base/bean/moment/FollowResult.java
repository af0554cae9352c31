/*
 * Turns a follow response into a new FollowResult: the top-level code and message are copied over,
 * and is_follow inside the optional data object sets the follow flag.
 */
package com.solmetec.library.base.bean.moment;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.solmetec.library.base.bean.BaseResult;
import com.solmetec.library.base.bean.ConvertData;

/**
 * 关注接口返回信息
 */
@Keep
public class FollowResult extends BaseResult implements ConvertData<FollowResult> {
    /**
     * False unless data.is_follow reads as the string "1"; a missing data object or key leaves it
     * false.
     */
    private boolean isFollow;

    public boolean isFollow() {
        return isFollow;
    }

    @Override
    public FollowResult convert(JsonElement jsonElement) throws Exception {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // code and message must both be present, since Gson's get returns null for a missing key
        // and the chained call then throws.
        int code = jsonObject.get("code").getAsInt();
        String message = jsonObject.get("message").getAsString();
        FollowResult followResult = new FollowResult();
        if (jsonObject.has("data")) {
            JsonObject obj = jsonObject.getAsJsonObject("data");
            if (obj.has("is_follow")) {
                String isFollow = obj.get("is_follow").getAsString();
                followResult.isFollow = "1".equals(isFollow);
            }
        }
        followResult.setCode(code);
        followResult.setMessage(message);
        return followResult;
    }
}
