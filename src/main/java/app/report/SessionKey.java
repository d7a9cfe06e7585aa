/*
 * Value key of three nullable fields with equals and hashCode over the same fields, so it can key
 * hash-based maps and sets.
 */
package app.report;

import java.util.Objects;

public final class SessionKey {
    /**
     * Changing a field while the key sits in a hash-based collection moves its hash and breaks
     * lookup.
     */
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
        // Unset fields compare as null, as hashCode hashes them.
        return Objects.equals(this.name, sessionKey.name) && Objects.equals(this.value, sessionKey.value) && Objects.equals(this.platform, sessionKey.platform);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.value, this.platform);
    }
}
