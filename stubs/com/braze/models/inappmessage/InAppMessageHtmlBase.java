// Stand-in for the Braze SDK's HTML in-app message: its log messages.
package com.braze.models.inappmessage;

public class InAppMessageHtmlBase {
    public static String l() {
        return "Html message has no assets";
    }

    public static String k() {
        return "Html assets already prepared";
    }

    public static String o() {
        return "Html click logged";
    }

    public static String n(String id) {
        return "Html button " + id;
    }
}
