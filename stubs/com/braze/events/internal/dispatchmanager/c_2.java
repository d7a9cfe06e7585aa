// Stand-in for a Braze SDK internal event class (dispatch event); only its type is used.
package com.braze.events.internal.dispatchmanager;

public final class c_2 {
}
