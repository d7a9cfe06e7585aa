// Stand-in for a Braze SDK helper that reads the app's package from a Context.
package com.braze.managers;

import android.content.Context;

public final class u_2 {
    public static String a(Context context) {
        return "Package: " + context.getPackageName();
    }
}
