// Stand-in for the crash reporting SDK's controller: internal keys, submitted reports and handled exceptions.
package app.crashlytics;

import app.metadata.MetadataStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashHandler {
    public final MetadataStore metadata;
    public volatile Object settingsProvider;
    public final Map<String, String> internalKeys = new ConcurrentHashMap<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public CrashHandler(MetadataStore metadata, Object settingsProvider) {
        this.metadata = metadata;
        this.settingsProvider = settingsProvider;
    }

    public void setInternalKey(String key, String value) {
        internalKeys.put(key, value);
    }

    /** Records a report named by message; urgent ones go first. */
    public void submit(String message, boolean urgent) {
        String report = "report: " + message;
        if (urgent) reports.add(0, report); else reports.add(report);
    }

    /** Records the exception of thread as a report, with the settings it was handled under. */
    public void handleUncaughtException(Object settings, Thread thread, Throwable error, boolean onDemand) {
        submit((onDemand ? "on-demand " : "fatal ") + thread.getName() + ": " + error + " [" + settings + "]", !onDemand);
    }
}
