// Stand-in for a Braze SDK internal event class (manager event); only its type is used.
package com.braze.events.internal;

public final class p_2 {
}
