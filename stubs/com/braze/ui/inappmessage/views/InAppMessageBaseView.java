// Stand-in for the Braze SDK's in-app message view: its log message.
package com.braze.ui.inappmessage.views;

public final class InAppMessageBaseView {
    public static final class Companion {
        public static String a(String id) {
            return "Message view " + id;
        }
    }
}
