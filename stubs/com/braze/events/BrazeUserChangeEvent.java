// Stand-in for the Braze SDK's user-changed event; only its type is used.
package com.braze.events;

public final class BrazeUserChangeEvent {
}
