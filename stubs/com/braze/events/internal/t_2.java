// Stand-in for a Braze SDK internal event class (storage event); only its type is used.
package com.braze.events.internal;

public final class t_2 {
}
