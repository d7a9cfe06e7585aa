// Stand-in for the encoders library's JSON encoder context, writing through android.util.JsonWriter.
package encoding;

import android.util.JsonWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Map;

public class Serializer {
    /** Writes one value: object encoders add fields, value encoders write a single value. */
    public interface Encoder {
        void encode(Object value, Serializer out) throws IOException;
    }

    public final JsonWriter out;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public Serializer(Writer writer, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.out = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public Serializer write(Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            out.value(value.toString());
        } else if (value instanceof Map) {
            out.beginObject();
            // Keys become text through String.valueOf; the library throws an EncodingException for
            // a key that is not a String.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) field(String.valueOf(e.getKey()), e.getValue());
            out.endObject();
        } else if (value instanceof Iterable) {
            out.beginArray();
            for (Object item : (Iterable<?>) value) write(item);
            out.endArray();
        } else if (value.getClass().isArray()) {
            out.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) write(Array.get(value, i));
            out.endArray();
        } else if (objectEncoders.containsKey(value.getClass())) {
            out.beginObject();
            objectEncoders.get(value.getClass()).encode(value, this);
            out.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else {
            fallbackEncoder.encode(value, this);
        }
        return this;
    }

    /** Adds a named field to the object being written; null values are left out when so configured. */
    public Serializer field(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) return this;
        out.name(name);
        return write(value);
    }

    public void finish() throws IOException {
        out.flush();
    }
}
