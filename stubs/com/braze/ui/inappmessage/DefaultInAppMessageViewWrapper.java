// Stand-in for the Braze SDK's in-app message view wrapper: it holds the message view and applies insets to it.
package com.braze.ui.inappmessage;

import android.view.View;
import android.view.ViewGroup;
import app.insets.InsetsSnapshot;

public class DefaultInAppMessageViewWrapper {
    public final View messageView;

    public DefaultInAppMessageViewWrapper(View messageView) {
        this.messageView = messageView;
    }

    public static String c(DefaultInAppMessageViewWrapper wrapper) {
        return "Closing " + wrapper.messageView;
    }

    public static String s(int id) {
        return "Message view " + id + " added";
    }

    public static String m(int id) {
        return "Message view " + id + " removed";
    }

    /** Puts the insets into the message view's margins and returns them. */
    public static InsetsSnapshot n(DefaultInAppMessageViewWrapper wrapper, View message, View parent, InsetsSnapshot insets) {
        if (message.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) message.getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
            message.requestLayout();
        }
        return insets;
    }
}
