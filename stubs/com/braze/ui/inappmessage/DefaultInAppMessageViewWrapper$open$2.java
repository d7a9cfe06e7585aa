// Stand-in for the Braze SDK wrapper's open step: adds the message view to its parent.
package com.braze.ui.inappmessage;

import android.view.ViewGroup;

public final class DefaultInAppMessageViewWrapper$open$2 {
    public static void b(DefaultInAppMessageViewWrapper wrapper, ViewGroup parent) {
        parent.addView(wrapper.messageView);
    }
}
