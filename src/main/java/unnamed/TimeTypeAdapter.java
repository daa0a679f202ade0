/*
 * Gson adapter that converts java.sql.Time to and from a 12-hour clock string. FACTORY hands Gson
 * this adapter only when the requested raw type is exactly Time. write formats the value, and read
 * parses it back, with a JSON null mapping to a null Time in both directions. Both methods are
 * synchronized because they share one SimpleDateFormat, which keeps mutable state.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TimeTypeAdapter extends TypeAdapter<java.sql.Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // its other factories.
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
        }
    };
    /**
     * Uses a 12-hour clock with an AM/PM marker in the default locale; e.g. 14:05:09 is written as
     * 02:05:09 PM. Only the time of day is kept.
     */
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized void write(JsonWriter jsonWriter, java.sql.Time time) throws IOException {
        jsonWriter.value(time == null ? null : this.format.format(time));
    }

    @Override
    public synchronized java.sql.Time read(JsonReader jsonReader) throws IOException {
        // The null token must be consumed here; otherwise nextString would fail on it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            java.util.Date parse = this.format.parse(jsonReader.nextString());
            return new Time(parse.getTime());
        } catch (ParseException e) {
            // A string that does not match the pattern surfaces as Gson's JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }
}
