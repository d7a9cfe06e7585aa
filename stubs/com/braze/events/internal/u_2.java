// Stand-in for a Braze SDK internal event class (session start event); only its type is used.
package com.braze.events.internal;

public final class u_2 {
}
