package app.report;

import java.util.Objects;

public final class SessionKey {
    public String name;
    public Long value;
    public Long platform;
    @Override
    public final boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || SessionKey.class != obj.getClass()) {
            return false;
        }
        final SessionKey sessionKey = (SessionKey)obj;
        // This key's fields must be non-null or this throws NullPointerException. A null in the
        // other key only makes the keys unequal.
        return this.name.equals(sessionKey.name) && this.value.equals(sessionKey.value) && this.platform.equals(sessionKey.platform);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.value, this.platform);
    }
}
