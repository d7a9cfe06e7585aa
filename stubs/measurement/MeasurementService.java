// Stand-in for the measurement SDK's service object: its logger with an error level that writes to android.util.Log.
package measurement;

import android.util.Log;

public final class MeasurementService {
    public final Logger logger = new Logger();

    public static void checkInitialized(Logger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public static final class Logger {
        public final Level error = new Level(Log.ERROR);
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(Object appId, Throwable t, String message) {
            Log.println(priority, "Measurement", message + ": " + appId + "\n" + Log.getStackTraceString(t));
        }
    }
}
