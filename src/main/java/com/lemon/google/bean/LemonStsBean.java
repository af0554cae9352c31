/*
 * Extends the library's BaseResult with a data object that holds credential fields: key id, key
 * secret, security token and an expiry time as a long.
 */
package com.lemon.google.bean;

public class LemonStsBean extends com.solmetec.library.base.bean.BaseResult {

    StsBean data;
    public StsBean getData() {
        return data;
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing LemonStsBean, as in
     * outer.new StsBean(); its fields have package access besides the accessors.
     */
    public class StsBean {
        String access_key_id;
        String access_key_secret;
        long expire_time;
        String security_token;

        public String getAccess_key_id() {
            return access_key_id;
        }

        public String getAccess_key_secret() {
            return access_key_secret;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getSecurity_token() {
            return security_token;
        }

        public void setAccess_key_id(String access_key_id) {
            this.access_key_id = access_key_id;
        }

        public void setAccess_key_secret(String access_key_secret) {
            this.access_key_secret = access_key_secret;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public void setSecurity_token(String security_token) {
            this.security_token = security_token;
        }
    }

}
