// Stand-in for the SDK's thread factory settings: the thread priority and an optional StrictMode policy.
package app.threads;

import android.os.StrictMode;

public class PriorityConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
