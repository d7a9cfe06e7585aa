// Stand-in for a Braze SDK internal event class (campaign event); only its type is used.
package com.braze.events.internal;

public final class b0_2 {
}
