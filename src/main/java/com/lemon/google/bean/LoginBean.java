/*
 * Turns a login response into a LoginBean through the library's ConvertData hook. The top-level
 * error and message are read first. When data is used, Gson parses it into a fresh LoginBean;
 * otherwise an empty one is made. Either way the bean then receives the code and message.
 */
package com.lemon.google.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.solmetec.library.base.bean.ConvertData;

public class LoginBean extends com.solmetec.library.base.bean.BaseResult implements ConvertData<LoginBean> {

    private String app_id;//应用ID
    private String authorization;//权限码
    private String client_ip;//IP地址
    /**
     * Starts as "", so a bean from the empty branch, or from data without user_id, returns ""
     * rather than null.
     */
    private String user_id = "";

    /**
     * 转换接口，以处理不同格式的json数据
     */
    @Override
    public LoginBean convert(JsonElement jsonElement) throws Exception {
        int error;//错误码
        String message;//错误信息
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Both keys must exist and error must be numeric; a missing key makes get return null, and
        // the next call then throws out of convert.
        error = jsonObject.get("error").getAsInt();
        message = jsonObject.get("message").getAsString();
        LoginBean loginBean;
        //根据项目的接口返回数据格式转化
        if (jsonObject.has("data") && (error != 105)) {
            JsonObject data = jsonObject.getAsJsonObject("data");
            loginBean = new Gson().fromJson(data, LoginBean.class);
        } else { //无data字段或错误码为105时返回空对象
            loginBean = new LoginBean();
        }
        // Set after parsing, so the returned bean always carries the envelope's code and message.
        loginBean.setCode(error);
        loginBean.setMessage(message);
        return loginBean;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
