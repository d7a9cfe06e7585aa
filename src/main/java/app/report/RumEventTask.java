package app.report;

import rum.dispatch.RumEventDispatcher;

/**
 * Produces an error event reported through the API and hands it to the dispatcher.
 */
public interface RumEventTask {
    void reportErrorEvent(RumEventDispatcher rumEventDispatcher);
}
