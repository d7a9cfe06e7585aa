// Stand-in for a Braze SDK internal event class (trigger event); only its type is used.
package com.braze.events.internal;

public final class c0_2 {
}
