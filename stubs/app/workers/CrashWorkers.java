// Stand-in for the crash reporting SDK's worker set; background runs tasks in order on one thread.
package app.workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashWorkers {
    public final ExecutorService background = Executors.newSingleThreadExecutor();
}
