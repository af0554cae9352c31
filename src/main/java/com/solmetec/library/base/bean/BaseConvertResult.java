/*
 * Result type that the response converter fills from the raw envelope instead of its data part;
 * any data in the envelope is ignored.
 */
package com.solmetec.library.base.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answer of an action request: only the envelope's code and message, kept also when the code
 * is not 0, so that callers can show the message.
 */
public class BaseConvertResult extends BaseResult implements ConvertData<BaseConvertResult> {

    @Override
    public BaseConvertResult convert(JsonElement jsonElement) throws Exception {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // A fresh object is returned; the instance that convert runs on is only a throwaway made
        // to call it.
        BaseConvertResult result = new BaseConvertResult();
        result.setCode(jsonObject.get("error").getAsInt());
        result.setMessage(jsonObject.get("message").getAsString());
        return result;
    }
}
