package g.x.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import e.b0;
import e.v;

import f.c_2;

import g.f_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Serializes a value to a JSON request body encoded as UTF-8.
 */
final class b_2<T> implements f_2<T, b0> {
    private static final v MEDIA_TYPE = v.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public b0 convert(T value) throws IOException {
        c_2 buffer = new c_2();
        // The writer's charset must match the charset declared in the media type, or the server
        // decodes the bytes wrongly.
        Writer writer = new OutputStreamWriter(buffer.e(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes buffered characters into the buffer; reading the buffer before this
        // could miss trailing output.
        jsonWriter.close();
        return b0.a(MEDIA_TYPE, buffer.g());
    }
}
