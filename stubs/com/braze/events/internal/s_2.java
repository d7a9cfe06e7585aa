// Stand-in for a Braze SDK internal event class (session event); only its type is used.
package com.braze.events.internal;

public final class s_2 {
}
