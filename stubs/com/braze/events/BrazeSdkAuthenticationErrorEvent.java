// Stand-in for the Braze SDK's authentication error event: an error code and reason.
package com.braze.events;

public final class BrazeSdkAuthenticationErrorEvent {
    public final int code;
    public final String reason;

    public BrazeSdkAuthenticationErrorEvent(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
