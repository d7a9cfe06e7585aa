// Stand-in for the Braze SDK event bus's log messages.
package com.braze.events;

public final class b_2 {
    public static String a(Class<?> eventClass, java.util.Set<?> subscribers) {
        return "Triggering " + eventClass.getName() + " on " + subscribers.size() + " subscribers";
    }
}
