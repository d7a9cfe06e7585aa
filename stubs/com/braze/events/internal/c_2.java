// Stand-in for a Braze SDK internal event class (user event); only its type is used.
package com.braze.events.internal;

public final class c_2 {
}
