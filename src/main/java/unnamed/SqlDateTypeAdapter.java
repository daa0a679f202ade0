/*
 * Gson adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern. Month
 * names follow the default locale of the SimpleDateFormat. FACTORY supplies the adapter only for
 * that exact raw type and returns null for any other.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends JsonTypeAdapter<Date> {
    public static final JsonTypeAdapterFactory FACTORY = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(JsonMapper gson, JsonTypeToken<T> type) {
            return type.getRawType() == Date.class ? (JsonTypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, which is why read and write are synchronized on this
     * adapter.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonInputReader in) throws IOException {
        // A JSON null is consumed and read as a null date.
        if (in.peekToken() == JsonTokenType.NULL) {
            in.consumeNull();
            return null;
        }
        try {
            String value = in.readString();
            long utilDate = dateFormat.parse(value).getTime();
            return new Date(utilDate);
        } catch (ParseException e) {
            // Text that does not fit the pattern fails as a JsonSyntaxException, with the
            // ParseException as its cause.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonOutputWriter out, Date value) throws IOException {
        // A null date is written as a null string.
        out.writeString(value == null ? null : dateFormat.format(value));
    }

}
