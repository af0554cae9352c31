/*
 * Marks a response type as parsing the raw envelope tree itself.
 */
package com.solmetec.library.base.bean;

import com.google.gson.JsonElement;

/**
 * A response type that parses the whole envelope ({"error", "message", "data"}) itself. The
 * response converter creates it with its no-arg constructor and returns what convert gives,
 * whatever the error code.
 */
public interface ConvertData<T> {

    /**
     * Exceptions thrown here reach the Retrofit caller as an IOException.
     */
    T convert(JsonElement jsonElement) throws Exception;
}
