// Stand-in for the encoders library's JSON data encoder settings: encoders by class, fallback and null handling.
package encoding;

import java.util.Map;

public class Config {
    public final Map<Class<?>, Serializer.Encoder> objectEncoders;
    public final Map<Class<?>, Serializer.Encoder> valueEncoders;
    public final Serializer.Encoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public Config(Map<Class<?>, Serializer.Encoder> objectEncoders, Map<Class<?>, Serializer.Encoder> valueEncoders,
            Serializer.Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
