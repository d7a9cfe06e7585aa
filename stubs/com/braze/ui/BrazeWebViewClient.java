// Stand-in for the Braze SDK's web-view client: its log messages.
package com.braze.ui;

public class BrazeWebViewClient {
    public static String f(BrazeWebViewClient client) {
        return "Page finished in " + client;
    }

    public static String a() {
        return "Web view renderer gone";
    }

    public static String c() {
        return "Url not handled";
    }

    public static String d() {
        return "Url handled";
    }
}
