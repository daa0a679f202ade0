package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

import java.io.IOException;

/**
 * Converts values of type {@code T} to and from JSON.
 */
public abstract class JsonTypeAdapter<T> {

    /**
     * Converts {@code value} to a JSON document and writes it to {@code out}.
     */
    public abstract void write(JsonWriter out, T value) throws IOException;

    /**
     * Converts {@code value} to a JSON tree.
     */
    public final JsonElement toJsonTree(T value) {
        // An IOException from write is rethrown unchecked as JsonIOException.
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.h0();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Converts JSON to a Java object.
     */
    public abstract T read(JsonReader in) throws IOException;

    /**
     * Constructs a type adapter that returns null for {@code null}, and delegates to this type
     * adapter for non-null objects.
     *
     * @return a new type adapter
     */
    public final JsonTypeAdapter<T> nullSafe() {
        // The wrapper handles null itself, so the wrapped adapter is never given a null value.
        return new JsonTypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.I();
                } else {
                    JsonTypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                // Only a NULL token is handled here. Every other token goes to the wrapped read.
                if (reader.c0() == JsonToken.NULL) {
                    reader.Y();
                    return null;
                }
                return JsonTypeAdapter.this.read(reader);
            }
        };
    }
}
