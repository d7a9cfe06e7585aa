// Stand-in for a Braze SDK internal event class (event several managers share); only its type is used.
package com.braze.events.internal;

public final class q_2 {
}
