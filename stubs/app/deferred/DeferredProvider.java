// Stand-in for the component runtime's optional provider: empty until provided once, then it tells its handler.
package app.deferred;

import app.values.ProvidedValue;

public class DeferredProvider implements ProvidedValue {
    public interface Handler {
        void onProvided(ProvidedValue value);
    }

    public static final ProvidedValue EMPTY = () -> null;

    public volatile ProvidedValue delegate = EMPTY;
    public Handler handler = value -> { };

    public DeferredProvider(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
