// Stand-in for the SDK's settable future: completed with a value or failed with an exception.
package app.futures;

public interface SettableResult {
    boolean complete(Object value);

    boolean fail(Exception error);
}
