// Stand-in for the crash reporting SDK's core object: its controller and the on-demand exception counters.
package app.crashlytics;

import java.util.concurrent.atomic.AtomicInteger;

public class CrashlyticsHolder {
    public final CrashHandler handler;
    public final Counters counters = new Counters();

    public CrashlyticsHolder(CrashHandler handler) {
        this.handler = handler;
    }

    public static final class Counters {
        public final AtomicInteger recorded = new AtomicInteger();
        public final AtomicInteger dropped = new AtomicInteger();
    }
}
