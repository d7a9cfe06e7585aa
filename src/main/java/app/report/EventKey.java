/*
 * Value key of five nullable fields, compared by exact class and field-by-field equality, with a
 * hash built from the same fields so equal keys hash equally.
 */
package app.report;

import java.util.Objects;

public final class EventKey {
    /**
     * Fields are public and mutable, so an instance held in a hash-based collection must not
     * change, or lookups miss it.
     */
    public String appKey;
    public String action;
    public String label;
    public Boolean enabled;
    public Long sequence;
    @Override
    public final boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || EventKey.class != obj.getClass()) {
            return false;
        }
        final EventKey eventKey = (EventKey)obj;
        // Unset fields compare as null, as hashCode hashes them.
        return Objects.equals(this.appKey, eventKey.appKey) && Objects.equals(this.action, eventKey.action) && Objects.equals(this.label, eventKey.label) && Objects.equals(this.enabled, eventKey.enabled) && Objects.equals(this.sequence, eventKey.sequence);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.appKey, this.action, this.label, this.enabled, this.sequence);
    }
}
