// Stand-in for the attribution SDK's logger: runs a deferred log block against it and writes the resulting message to Logcat.
package com.appsflyer;

import android.util.Log;
import kotlin.jvm.functions.Function1;

public final class AFLogger {
    public static final AFLogger INSTANCE = new AFLogger();

    private AFLogger() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void c(Function1 block) {
        Object message = block.invoke(INSTANCE);
        if (message != null) Log.d("AppsFlyer", message.toString());
    }
}
