// Stand-in for the remote config SDK's fetch metadata, kept in shared preferences.
package app.config;

import android.content.SharedPreferences;
import java.util.Date;

public final class FetchMetadata {
    /** A backoff end time that lets the next connection start at once. */
    public static final Date RESET_BACKOFF = new Date(-1L);
    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public FetchMetadata(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setRealtimeBackoff(int failedStreams, Date backoffEnd) {
        synchronized (lock) {
            preferences.edit().putInt("num_failed_realtime_streams", failedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEnd.getTime()).apply();
        }
    }
}
