package app.net;

import c.d.b.u;

import d.b0;
import d.v;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Convert an object to JSON requestbody.
 */
public class GsonRequestBodyConverter<T> implements g.e_2<T, b0> {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final c.d.b.e_2 gson;
    private final u<T> adapter;

    public GsonRequestBodyConverter(c.d.b.e_2 gson, u<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public b0 a(T value) throws IOException {
        e.c_2 buffer = new e.c_2();
        // Encoded as UTF-8 to match the charset declared in the content type below.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.p(), UTF8_CHARSET);
        c.d.b.z.c_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Must be closed before the buffer is read, so that every written character is in it.
        jsonWriter.close();
        return b0.a(v.b("application/json; charset=UTF-8"), buffer.q().h());
    }
}
