package app.report;

import java.util.Objects;

public final class EventKey {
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
        // Every field of this key must be set, since a null one throws NullPointerException. Nulls
        // in the other key only make the keys unequal.
        return this.appKey.equals(eventKey.appKey) && this.action.equals(eventKey.action) && this.label.equals(eventKey.label) && this.enabled.equals(eventKey.enabled) && this.sequence.equals(eventKey.sequence);
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, so equal keys hash alike.
        return Objects.hash(this.appKey, this.action, this.label, this.enabled, this.sequence);
    }
}
