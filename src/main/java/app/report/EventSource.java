package app.report;

import rum.dispatch.RumEventDispatcher;

/**
 * Produces an automatically captured web request event and hands it to the dispatcher.
 */
public interface EventSource {
    void sendAutoWebRequestEvent(RumEventDispatcher rumEventDispatcher);
}
