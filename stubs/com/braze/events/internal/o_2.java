// Stand-in for a Braze SDK internal event class (campaign request event); only its type is used.
package com.braze.events.internal;

public final class o_2 {
}
