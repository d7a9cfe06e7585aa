// Stand-in for the Braze SDK's Firebase messaging service: its log message.
package com.braze.push;

public final class BrazeFirebaseMessagingService {
    public static String d(String id) {
        return "Push message " + id;
    }
}
