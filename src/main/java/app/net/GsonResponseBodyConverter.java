/*
 * Turns one HTTP response body into the type a Retrofit call declares. convert first parses the
 * whole body into a JSON tree. It then either hands the tree to a ConvertData implementation or
 * unwraps the envelope's data field through the Gson adapter. Either way the body is closed before
 * convert returns or throws.
 */
package app.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solmetec.library.base.bean.ConvertData;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Reads the server envelope {"error", "message", "data"}. A type that parses the envelope itself
 * (ConvertData, e.g. LoginBean or BaseConvertResult) gets all of it, whatever the error code.
 * Any other type gets data (null when absent), and a non-zero error is thrown as a
 * NetworkException carrying the message, so that it reaches the subscriber's onError.
 */
public class GsonResponseBodyConverter<T> implements retrofit2.Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type, Context context) {
        this.adapter = adapter;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonElement root = new JsonParser().parse(value.charStream());
            // Generic arguments are dropped here, so a declared List<X> gives List, and a
            // ConvertData type is recognised by its class alone.
            Class<?> rawType = TypeToken.get(type).getRawType();
            if (ConvertData.class.isAssignableFrom(rawType)) {
                // The type needs an accessible no-arg constructor; without one the reflective call
                // fails and comes out as an IOException.
                return ((ConvertData<T>) rawType.getDeclaredConstructor().newInstance()).convert(root);
            }
            JsonObject envelope = root.getAsJsonObject();
            if (envelope.get("error").getAsInt() != 0) {
                throw new NetworkException(envelope.get("message").getAsString());
            }
            JsonElement data = envelope.get("data");
            // Example: {"error":0,"data":null} and a body with no data key both give null.
            return data == null || data.isJsonNull() ? null : adapter.fromJsonTree(data);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception, such as the one from a missing "error" key, is wrapped so that
            // callers see an IOException.
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
