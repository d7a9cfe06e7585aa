// Stand-in for the measurement SDK's log helper that wraps an app id for logging.
package measurement;

public final class MeasurementLog {
    private MeasurementLog() {}

    public static Object safeAppId(String appId) {
        return appId == null ? null : "'" + appId + "'";
    }
}
