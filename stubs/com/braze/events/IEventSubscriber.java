// Stand-in for the Braze SDK's event callback interface.
package com.braze.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
