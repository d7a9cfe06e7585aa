// Stand-in for the Braze Flutter plugin: outgoing channel messages are kept in a list.
package com.braze.brazeplugin;

import com.braze.events.BrazeSdkAuthenticationErrorEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class BrazePlugin {
    public final List<Object> sent = new ArrayList<>();

    public static void N(BrazePlugin plugin, BrazeSdkAuthenticationErrorEvent event) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", event.code);
        error.put("reason", event.reason);
        plugin.sent.add(error);
    }

    public static final class Companion {
        /** Runs a queued callback against the plugin. */
        public static Object c(Function1<Object, Object> callback, BrazePlugin plugin) {
            return callback.invoke(plugin);
        }
    }
}
