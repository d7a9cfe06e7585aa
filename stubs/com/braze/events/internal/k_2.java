// Stand-in for a Braze SDK internal event class (flag event); only its type is used.
package com.braze.events.internal;

public final class k_2 {
}
