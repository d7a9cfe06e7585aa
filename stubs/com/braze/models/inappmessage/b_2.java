// Stand-in for a Braze SDK in-app message helper's log message.
package com.braze.models.inappmessage;

public final class b_2 {
    public static String a(String id) {
        return "Message asset " + id;
    }
}
