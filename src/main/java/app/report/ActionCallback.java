/*
 * Interface for recording status codes, numeric metrics, string values, named reports and timings,
 * and for cancelling or flushing.
 */
package app.report;

public interface ActionCallback {
    String getId();

    void reportStatus(int code, String message);

    void addMetric(String key, double value);

    void putValue(String key, String value);

    void report(String name);

    void addTiming(String key, long value);

    void cancel();

    void flush();
}
