/*
 * Video metadata: the inherited dimensions, location and capture time plus an optional duration,
 * with value equality and JSON conversion. The nested serializer writes a "video" type tag and
 * only the non-null fields. It reads fields back in any order into a new instance, which
 * JsonValidator checks against its own JSON before it is returned. toJson and toString both
 * produce JSON through the same serializer, differing only in the boolean passed to toJsonString.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import unnamed.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class VideoMetadata extends Media {

    /**
     * May be null; a null duration is left out of the JSON rather than written as null.
     */
    public final Long duration;

    public VideoMetadata(ImageDimensions dimensions, Location location, Date timeTaken, Long duration) {
        super(dimensions, location, timeTaken);

        this.duration = duration;
    }

    @Override
    public String toJson() {
        return VideoMetadataSerializer.INSTANCE.toJsonString(this, true);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj == this) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (obj.getClass().equals(VideoMetadata.class)) {
            VideoMetadata other = (VideoMetadata) obj;
            result =
                    (this.dimensions == other.dimensions || (this.dimensions != null && this.dimensions.equals(other.dimensions)))
                            && (this.location == other.location || (this.location != null && this.location.equals(other.location)))
                            && (this.timeTaken == other.timeTaken || (this.timeTaken != null && this.timeTaken.equals(
                            other.timeTaken)))
                            && (this.duration == other.duration || (this.duration != null
                            && this.duration.equals(other.duration)));
        }

        return result;
    }

    @Override
    public int hashCode() {
        int hashTotal = super.hashCode();

        // Arrays.hashCode of the one-element array is 31 plus the duration's hash, or 31 when
        // duration is null; for example, a super hash h and a null duration give 31*h + 31.
        hashTotal = (31 * hashTotal) + Arrays.hashCode(new Object[]{duration});

        return hashTotal;
    }

    @Override
    public String toString() {
        return VideoMetadataSerializer.INSTANCE.toJsonString(this, false);
    }

    public static class VideoMetadataSerializer extends StructJsonSerializer<VideoMetadata> {

        public static final VideoMetadataSerializer INSTANCE = new VideoMetadataSerializer();

        @Override
        public void serialize(VideoMetadata value, JsonGenerator gen, boolean topLevel) throws IOException, JsonGenerationException {
            // With topLevel true the start and end of the object are not written, so the caller
            // must open and close it.
            if (!topLevel) {
                gen.writeStartObject();
            }
            writeTypeTag("video", gen); // write the subtype tag
            // Each field is written only when non-null; a value with just duration set produces
            // the tag and a single duration field.
            if (value.dimensions != null) {
                gen.writeFieldName("dimensions");
                SerializerFactory.objectSerializer(ImageDimensions.Serializer.INSTANCE)
                        .serialize(value.dimensions, gen);
            }
            if (value.location != null) {
                gen.writeFieldName("location");
                SerializerFactory.objectSerializer(Location.Serializer.INSTANCE)
                        .serialize(value.location, gen);
            }
            if (value.timeTaken != null) {
                gen.writeFieldName("time_taken");
                SerializerFactory.nullableSerializer(SerializerFactory.dateSerializer()).serialize(value.timeTaken, gen);
            }
            if (value.duration != null) {
                gen.writeFieldName("duration");
                SerializerFactory.nullableSerializer(SerializerFactory.longSerializer()).serialize(value.duration, gen);
            }
            if (!topLevel) {
                gen.writeEndObject();
            }
        }

        @Override
        public VideoMetadata deserialize(JsonParser jp, boolean defaultImpl) throws IOException, JsonParseException {
            String tag = null;
            VideoMetadata value;
            // When defaultImpl is false, the parser must be at an object start and a leading tag
            // is read; a "video" tag is accepted and any other non-null tag raises
            // JsonParseException. With defaultImpl true, no start token or tag is consumed.
            if (!defaultImpl) {
                JsonUtils.expectStartObject(jp);
                tag = JsonTextReader.readTag(jp);
                if ("video".equals(tag)) {
                    tag = null;
                }
            }
            if (tag != null) {
                throw new JsonParseException(jp, "No subtype found that matches tag: \"" + tag + "\"");
            }

            ImageDimensions dimensions = null;
            Location location = null;
            Date timeTaken = null;
            Long duration = null;

            // Consumes fields while the current token is a field name, so each branch must leave
            // the parser on the next field name or the closing token. Unknown fields are skipped
            // with their contents, and a repeated field keeps its last value.
            while (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                jp.nextToken();

                if ("dimensions".equals(fieldName)) {
                    dimensions = SerializerFactory.objectSerializer(ImageDimensions.Serializer.INSTANCE)
                            .deserialize(jp);
                }
                else if ("location".equals(fieldName)) {
                    location = SerializerFactory.objectSerializer(Location.Serializer.INSTANCE)
                            .deserialize(jp);
                }
                else if ("time_taken".equals(fieldName)) {
                    timeTaken = SerializerFactory.nullableSerializer(SerializerFactory.dateSerializer()).deserialize(jp);
                }
                else if ("duration".equals(fieldName)) {
                    duration = SerializerFactory.nullableSerializer(SerializerFactory.longSerializer()).deserialize(jp);
                }
                else {
                    JsonUtils.skipChildren(jp);
                }
            }
            value = new VideoMetadata(dimensions, location, timeTaken, duration);
            if (!defaultImpl) {
                JsonUtils.expectEndObject(jp);
            }

            // Validation runs on every decoded value, after the end of the object has been
            // checked.
            JsonValidator.validate(value, value.toJson());

            return value;
        }
    }

    /**
     * All four fields are null, so serializing this writes only the type tag.
     */
    public VideoMetadata() {
        this(null, null, null, null);
    }

}
