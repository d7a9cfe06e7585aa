// Stand-in for the Braze SDK request queue's log message.
package com.braze.requests.framework.queue;

public final class c_2 {
    public static String a(com.braze.requests.f_2 request, com.braze.requests.framework.h_2 state) {
        return "Request " + request + " is " + state;
    }
}
