// Stand-in for a Braze SDK internal event class (shared event); only its type is used.
package com.braze.events.internal;

public final class d_2 {
}
