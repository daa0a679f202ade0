package unnamed;

import com.google.gson.JsonElement;
import java.io.IOException;

/**
 * Adapter that reads and writes through the given deserializer and serializer,
 * and falls back to a delegate adapter from {@link Gson} when either is missing.
 */
public final class NullSafeAdapter<T> extends JsonTypeAdapter<T> {

    /**
     * Context handed to the serializer and deserializer.
     */
    public final class AdapterHolder implements JsonSerializationContext, JsonDeserializationContext {
    }

    public final JsonDeserializer<T> deserializer;
    public final JsonSerializer<T> serializer;
    public final Gson gson;
    public final TypeToken<T> typeToken;
    public final TypeAdapterFactory excluder;
    /**
     * One holder is shared by every read and write of this adapter.
     */
    public final NullSafeAdapter<T>.AdapterHolder holder = new AdapterHolder();

    /**
     * Resolved lazily by {@link #getDelegate()}.
     */
    public JsonTypeAdapter<T> delegate;

    public NullSafeAdapter(JsonSerializer<T> serializer,
                    JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory excluder) {
        this.deserializer = deserializer;
        this.serializer = serializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.excluder = excluder;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // Without a deserializer the delegate reads everything, JSON null included.
        if (deserializer == null) return getDelegate().read(in);
        JsonElement element = Streams.parse(in);

        // A JSON null gives null without the deserializer ever being called.
        if (element.isJsonNull()) return null;

        return deserializer.deserialize(element, typeToken.getType(), holder);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (serializer == null) {
            getDelegate().write(out, value);
            return;
        }

        // Null is written as a JSON null without the serializer ever being called.
        if (value == null) {
            out.nullValue();
            return;
        }
        JsonElement tree = serializer.serialize(value, typeToken.getType(), holder);
        Streams.write(tree, out);
    }

    public final JsonTypeAdapter<T> getDelegate() {
        // Not synchronized: the delegate may be looked up more than once.
        JsonTypeAdapter<T> d = delegate;
        // The first result found is cached in delegate, so Gson is only asked again until one
        // lookup has been stored.
        return (d != null) ? d : (delegate = gson.getDelegateAdapter(excluder, typeToken));
    }
}
