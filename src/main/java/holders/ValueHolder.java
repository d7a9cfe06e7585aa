package holders;

/** A mutable one-slot box, shared by reference between a callback and the code that reads it. */
public final class ValueHolder {
    public Object value;

    public ValueHolder() {
    }

    public ValueHolder(Object value) {
        this.value = value;
    }
}
