// Stand-in for the Braze SDK's HTML in-app message view: key messages and its focus task.
package com.braze.ui.inappmessage.views;

import android.webkit.WebView;

public final class InAppMessageHtmlBaseView {
    public static String d(int keyCode) {
        return "Key " + keyCode + " in html message";
    }

    public static void c(WebView view) {
        view.requestFocus();
    }
}
