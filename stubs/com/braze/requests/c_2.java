// Stand-in for a Braze SDK request helper's log message.
package com.braze.requests;

public final class c_2 {
    public static String a(Object request) {
        return "Request " + request;
    }
}
