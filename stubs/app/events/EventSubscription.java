// Stand-in for a one-shot platform event subscription: active until its first delivery.
package app.events;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventSubscription {
    public final AtomicBoolean active = new AtomicBoolean(true);
}
