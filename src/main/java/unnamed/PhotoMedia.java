/*
 * Photo metadata on top of Media, converted to and from JSON by a nested singleton Serializer.
 * Writing emits a "photo" type tag and then only the non-null fields, under dimensions, location
 * and time_taken. Reading accepts those keys in any order, skips unknown keys and rejects a
 * different tag. Each deserialized value is serialized again and passed to JsonValidator. toJson
 * and toString both use the same serializer.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.util.Date;

/**
 * Photo metadata: optional dimensions, location and the time the photo was taken.
 */
public class PhotoMedia extends Media {

    public PhotoMedia() {
        // All three fields are null, so serializing this value writes only the type tag.
        this(null, null, null);
    }

    public PhotoMedia(ImageDimensions dimensions, Location location, Date timeTaken) {
        super(dimensions, location, timeTaken);
    }

    public static class Serializer extends StructJsonSerializer<PhotoMedia> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void serialize(PhotoMedia value, JsonOutput g, boolean collapse) throws IOException, JsonGenerationException {
            // With collapse set, no braces are written here; only the tag and fields go into an
            // object opened elsewhere.
            if (!collapse) {
                g.writeStartObject();
            }
            writeTypeTag("photo", g);
            // Null fields are left out entirely rather than written as JSON null.
            if (value.dimensions != null) {
                g.writeFieldName("dimensions");
                SerializerLookup.getSerializer(ImageDimensions.Serializer.INSTANCE).write(value.dimensions, g);
            }
            if (value.location != null) {
                g.writeFieldName("location");
                SerializerLookup.getSerializer(Location.Serializer.INSTANCE).write(value.location, g);
            }
            if (value.timeTaken != null) {
                g.writeFieldName("time_taken");
                SerializerLookup.getNullableSerializer(SerializerLookup.getDateSerializer()).write(value.timeTaken, g);
            }
            if (!collapse) {
                g.writeEndObject();
            }
        }

        @Override
        public PhotoMedia deserialize(JsonInput p, boolean collapsed) throws IOException, JsonParseException {
            ImageDimensions dimensions = null;
            Location location = null;
            Date timeTaken = null;
            // The tag is read and checked only when this call opens the object; a collapsed read
            // does not read a tag here.
            if (!collapsed) {
                JsonUtils.readStartObject(p);
                String subtype = JsonTextReader.readTypeTag(p);
                // A matching "photo" is reset to null, so the throw below fires only for a
                // non-null tag other than "photo".
                if ("photo".equals(subtype)) {
                    subtype = null;
                }
                if (subtype != null) {
                    throw new JsonParseException(p, "No subtype found that matches tag: \"" + subtype + "\"");
                }
            }
            while (p.nextToken() == JsonTokenKind.FIELD_NAME) {
                String field = p.getCurrentName();
                // Moves onto the field's value before it is read or skipped.
                p.nextValue();
                if ("dimensions".equals(field)) {
                    dimensions = (ImageDimensions) SerializerLookup.getSerializer(ImageDimensions.Serializer.INSTANCE).read(p);
                } else if ("location".equals(field)) {
                    location = (Location) SerializerLookup.getSerializer(Location.Serializer.INSTANCE).read(p);
                } else if ("time_taken".equals(field)) {
                    timeTaken = (Date) SerializerLookup.getNullableSerializer(SerializerLookup.getDateSerializer()).read(p);
                } else {
                    // Unknown keys are skipped, so extra fields in the input do not fail the
                    // parse.
                    JsonUtils.skipValue(p);
                }
            }
            // Any field missing from the input stays null.
            PhotoMedia value = new PhotoMedia(dimensions, location, timeTaken);
            if (!collapsed) {
                JsonUtils.readEndObject(p);
            }
            // Validation runs on the finished value, using its own serialized form, after the
            // closing brace has been consumed.
            JsonValidator.validate(value, value.toJson());
            return value;
        }
    }

    @Override
    public String toJson() {
        return Serializer.INSTANCE.toJson(this, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a PhotoMedia and the check
        // stays symmetric.
        if (obj == null || !obj.getClass().equals(PhotoMedia.class)) {
            return false;
        }
        PhotoMedia other = (PhotoMedia) obj;
        // A field matches when both sides are the same reference (including both null) or equals()
        // holds.
        if (!(this.dimensions == other.dimensions || (this.dimensions != null && this.dimensions.equals(other.dimensions)))) {
            return false;
        }
        if (!(this.location == other.location || (this.location != null && this.location.equals(other.location)))) {
            return false;
        }
        if (this.timeTaken == other.timeTaken || (this.timeTaken != null && this.timeTaken.equals(other.timeTaken))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the class, so every PhotoMedia gets the same value, which still
        // agrees with equals.
        return PhotoMedia.class.toString().hashCode();
    }

    @Override
    public String toString() {
        // toString passes false where toJson passes true to the same serializer.
        return Serializer.INSTANCE.toJson(this, false);
    }
}
