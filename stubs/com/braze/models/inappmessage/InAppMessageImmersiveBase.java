// Stand-in for the Braze SDK's immersive in-app message: its log message.
package com.braze.models.inappmessage;

public class InAppMessageImmersiveBase {
    public static String m() {
        return "Immersive message has no buttons";
    }
}
