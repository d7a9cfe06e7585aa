// Stand-in for the Braze SDK's view helpers: their log message.
package com.braze.ui.support;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    public static String f(View view, ViewGroup parent) {
        return "Removing " + view + " from " + parent;
    }
}
