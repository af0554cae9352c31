/*
 * Writes a value as UTF-8 JSON through the Gson TypeAdapter into an in-memory buffer and returns
 * those bytes as an application/json request body.
 */
package app.net;

import com.google.gson.TypeAdapter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Convert an object to JSON requestbody.
 */
public class GsonRequestBodyConverter<T> implements retrofit2.Converter<T, RequestBody> {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final com.google.gson.Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(com.google.gson.Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        // Taking the writer from gson applies that Gson's writer settings, such as null
        // serialization, to the output.
        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; read before this, the bytes
        // could be incomplete.
        jsonWriter.close();
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), buffer.readByteString().toByteArray());
    }
}
