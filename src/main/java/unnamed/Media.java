/*
 * Holds optional media metadata (dimensions, location and capture time) and converts it to and
 * from JSON through a nested serializer. When writing, the serializer hands PhotoVO and MediaVO
 * instances to their own serializers. When reading, it picks the subtype from a tag read at the
 * start of the object. Fields that are absent stay null, and equality and hashing compare all
 * three fields.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class Media {
    public final ImageDimensions dimensions;

    public final Location location;

    public final Date timeTaken;

    public Media() {
        this(null, null, null);
    }

    public Media(final ImageDimensions dimensions, final Location location, final Date timeTaken) {
        this.dimensions = dimensions;
        this.location = location;
        // The stored time is whatever DateUtils2.normalize returns, so equals, hashCode and the
        // JSON output all use that value rather than the raw argument.
        this.timeTaken = DateUtils2.normalize(timeTaken);
    }

    public String toJson() {
        // toJson and toString differ only in the boolean passed to serializeToString.
        return MediaSerializer.INSTANCE.serializeToString(this, true);
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // The classes must match exactly, so a PhotoVO never equals a plain Media, even when all
        // three fields match.
        if (other.getClass().equals(this.getClass())) {
            final Media media = (Media) other;
            compare:
            {
                // A field matches when both references are the same (including both null) or
                // equals agrees. The first mismatch leaves the labelled block with result set to
                // false.
                if (this.dimensions != media.dimensions) {
                    final ImageDimensions dimensions = this.dimensions;
                    if (dimensions == null || !dimensions.equals(media.dimensions)) {
                        result = false;
                        break compare;
                    }
                }
                if (this.location != media.location) {
                    final Location location = this.location;
                    if (location == null || !location.equals(media.location)) {
                        result = false;
                        break compare;
                    }
                }
                if (this.timeTaken != media.timeTaken) {
                    final Date timeTaken = this.timeTaken;
                    if (timeTaken == null || !timeTaken.equals(media.timeTaken)) {
                        result = false;
                    }
                }
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal media share a hash.
        return Arrays.hashCode(new Object[]{this.dimensions, this.location, this.timeTaken});
    }

    @Override
    public String toString() {
        return MediaSerializer.INSTANCE.serializeToString((Media) this, false);
    }

    public static class MediaSerializer extends JsonSerializer<Media> {
        public static final MediaSerializer INSTANCE;

        static {
            INSTANCE = new MediaSerializer();
        }

        @Override
        public void serialize(final Media media, final JsonGenerator jsonGenerator, final boolean collapsed) throws IOException, JsonGenerationException {
            // Subclasses are checked first, so they are written by their own serializer instead of
            // as a plain Media.
            if (media instanceof PhotoVO) {
                PhotoVO.PhotoVOSerializer.INSTANCE.serialize((PhotoVO) media, jsonGenerator, collapsed);
                return;
            }
            if (media instanceof MediaVO) {
                MediaVO.MediaVOSerializer.INSTANCE.serialize((MediaVO) media, jsonGenerator, collapsed);
                return;
            }
            // When collapsed, the caller has already opened the enclosing object, so no start or
            // end is written here.
            if (!collapsed) {
                jsonGenerator.writeStartObject();
            }
            // Null fields are left out entirely rather than written as JSON null. The names
            // written here must match the ones deserialize looks for.
            if (media.dimensions != null) {
                jsonGenerator.writeFieldName("dimensions");
                SerializerFactory.nullableStruct(ImageDimensions.ImageDimensionsSerializer.INSTANCE).serialize(media.dimensions, jsonGenerator);
            }
            if (media.location != null) {
                jsonGenerator.writeFieldName("location");
                SerializerFactory.nullableStruct(Location.LocationSerializer.INSTANCE).serialize(media.location, jsonGenerator);
            }
            if (media.timeTaken != null) {
                jsonGenerator.writeFieldName("time_taken");
                SerializerFactory.nullable(SerializerFactory.timestamp()).serialize(media.timeTaken, jsonGenerator);
            }
            if (!collapsed) {
                jsonGenerator.writeEndObject();
            }
        }

        @Override
        public Media deserialize(final JsonParser jsonParser, final boolean collapsed) throws IOException, JsonParseException {
            String tag = null;
            // A full read expects an opening brace and then a tag naming the subtype. An empty tag
            // counts as no tag and yields a plain Media.
            if (!collapsed) {
                JsonUtils.expectStartObject(jsonParser);
                tag = JsonTextReader.readTag(jsonParser);
                if ("".equals(tag)) {
                    tag = null;
                }
            }
            Media value;
            if (tag == null) {
                ImageDimensions imageDimensions = null;
                Location location = null;
                Date date = null;
                // Reads fields until the current token is no longer a field name. nextToken moves
                // onto the value before each field's deserializer runs.
                while (jsonParser.currentToken() == JsonToken.FIELD_NAME) {
                    final String field = jsonParser.currentName();
                    jsonParser.nextToken();
                    if ("dimensions".equals(field)) {
                        imageDimensions = SerializerFactory.nullableStruct(ImageDimensions.ImageDimensionsSerializer.INSTANCE).deserialize(jsonParser);
                    } else if ("location".equals(field)) {
                        location = SerializerFactory.nullableStruct(Location.LocationSerializer.INSTANCE).deserialize(jsonParser);
                    } else if ("time_taken".equals(field)) {
                        date = (Date) SerializerFactory.nullable(SerializerFactory.timestamp()).deserialize(jsonParser);
                    } else {
                        // Unknown keys are skipped, so extra JSON fields do not fail the read.
                        JsonUtils.skipValue(jsonParser);
                    }
                }
                value = new Media(imageDimensions, location, date);
            }
            else if ("".equals(tag)) {
                value = MediaSerializer.INSTANCE.deserialize(jsonParser, true);
            }
            else if ("photo".equals(tag)) {
                // Subtype readers get collapsed=true because the object is already open here and
                // is closed below.
                value = PhotoVO.PhotoVOSerializer.INSTANCE.deserialize(jsonParser, true);
            }
            else {
                // Any tag other than photo or video ends the read with a JsonParseException that
                // quotes the tag.
                if (!"video".equals(tag)) {
                    throw new JsonParseException(jsonParser, "No subtype found that matches tag: \"" + tag + "\"");
                }
                value = MediaVO.MediaVOSerializer.INSTANCE.deserialize(jsonParser, true);
            }
            if (!collapsed) {
                JsonUtils.expectEndObject(jsonParser);
            }
            // Every decoded value is logged together with its toJson form before it is returned.
            SerializationLogger.log(value, value.toJson());
            return value;
        }
    }
}
