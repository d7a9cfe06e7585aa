// Stand-in for a Braze SDK internal event class; only its type is used.
package com.braze.events;

public final class d_2 {
}
