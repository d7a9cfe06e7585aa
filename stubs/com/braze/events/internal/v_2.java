// Stand-in for a Braze SDK internal event class (session end event); only its type is used.
package com.braze.events.internal;

public final class v_2 {
}
