/*
 * Holds one optional export_as string as a value object and converts it to and from JSON through
 * the nested serializer singleton. Equality and hashing depend only on exportAs, and toJson and
 * toString both delegate to the serializer's j, differing only in the flag they pass.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;

public class ExportOptions {
    public final String exportAs;

    public ExportOptions() {
        this(null);
    }
    /**
     * @param exportAs Optional
     */
    public ExportOptions(String exportAs) {
        this.exportAs = exportAs;
    }

    /**
     * Serialize this class into JSON
     */
    public String toJson() {
        return ExportOptionsSerializer.INSTANCE.j(this, true);
    }

    /**
     * Serialize this class into JSON
     */
    @Override
    public String toString() {
        return ExportOptionsSerializer.INSTANCE.j(this, false);
    }
    @Override
    public boolean equals(Object obj) {
        if ( obj == this ) {
            return true;
        }
        // Check if this class and the compared object have the same exact class and compare fields
        if ( obj == null ) {
            return false;
        }

        // Requires the exact class, so an instance of a subclass never equals an ExportOptions,
        // even with the same exportAs.
        if ( obj.getClass().equals(ExportOptions.class) == false ) {
            return false;
        }
        ExportOptions cmp = (ExportOptions) obj;
        return (this.exportAs == cmp.exportAs) || (this.exportAs != null && this.exportAs.equals(cmp.exportAs));
    }
    @Override
    public int hashCode() {
        // Hash of a one-element array: a null exportAs gives 31 * 1 + 0 = 31, otherwise 31 plus
        // the string's hash.
        return java.util.Arrays.hashCode(new Object[] {
            this.exportAs
        });
    }

    public static class ExportOptionsSerializer extends wi<ExportOptions> {
        public static final ExportOptionsSerializer INSTANCE = new ExportOptionsSerializer();

        @Override
        public ExportOptions s(JsonParser parser, boolean nested) throws IOException, JsonParseException {
            String exportAs = null;

            String subClassTag = null;
            if ( nested == false ) {
                ui.h(parser);
                subClassTag = si.q(parser);
            }
            if (subClassTag != null) {
                throw new JsonParseException(parser, "No subtype found that matches tag: \"" + subClassTag + "\"");
            }
            // Keys are read until the current token is no longer a field name; a repeated
            // export_as keeps the last value, and any other key goes to ui.o instead of failing.
            while (parser.r() == JsonToken.FIELD_NAME) {
                String fieldName = parser.f();
                parser.H();

                if ("export_as".equals(fieldName)) {
                    exportAs = (String) vi.d(vi.f()).a(parser);
                }
                else {
                    ui.o(parser);
                }

            }
            // An absent export_as key leaves exportAs null here.
            ExportOptions value = new ExportOptions(exportAs);
            if ( nested == false ) {
                ui.e(parser);
            }
            ti.a(value, value.toJson());
            return value;
        }

        @Override
        public void t(ExportOptions value, JsonGenerator g, boolean collapse) throws IOException, JsonGenerationException {
            // With collapse set, the g.Z and g.w calls around the fields are left to the caller.
            if ( collapse == false ) {
                g.Z();
            }

            // A null exportAs writes no key at all, which the reader turns back into null.
            if (value.exportAs != null) {
                g.E("export_as");
                vi.d(vi.f()).k(value.exportAs, g);
            }

            if ( collapse == false ) {
                g.w();
            }
        }
    }
}
