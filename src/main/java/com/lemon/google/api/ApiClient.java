/*
 * Creates one ApiClient on the first getApi call, under a lock on LemonApi.class, and returns its
 * LemonApi service. getServiceClass names that interface for the superclass.
 */
package com.lemon.google.api;

import app.net.ApiCall;

public class ApiClient extends ApiCall<LemonApi> {

    private static ApiClient instance;

    public static LemonApi getApi() {
        synchronized (LemonApi.class) {
            if (instance == null) {
                instance = new ApiClient("https://api.drama-app.example");
            }
        }
        return instance.service;
    }

    public ApiClient(String url) {
        super(url);
    }

    @Override
    protected Class<LemonApi> getServiceClass() {
        return LemonApi.class;
    }
}
