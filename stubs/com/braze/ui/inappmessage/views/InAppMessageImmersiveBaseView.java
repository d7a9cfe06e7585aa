// Stand-in for the Braze SDK's immersive in-app message view: key messages and its focus task.
package com.braze.ui.inappmessage.views;

import android.view.View;

public final class InAppMessageImmersiveBaseView {
    public static String a(int keyCode) {
        return "Key " + keyCode + " in immersive message";
    }

    public static void c(View view) {
        view.requestFocus();
    }
}
