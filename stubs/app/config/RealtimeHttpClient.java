// Stand-in for the remote config SDK's real-time client: connects to the url it is given, retries with backoff, reports to a listener.
package app.config;

import app.agent.ActionDispatcher;
import app.configerrors.RealtimeConnectionException;
import com.google.android.gms.tasks.Task;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public final class RealtimeHttpClient {
    /** Receives each message of the update stream and each error that ends the connection. */
    public interface Listener {
        void onUpdate(String message);

        void onError(Exception error);
    }

    /** Reads a connected update stream until the server ends it. */
    public final class StreamListener {
        private final HttpURLConnection connection;

        StreamListener(HttpURLConnection connection) {
            this.connection = connection;
        }

        public void listen() throws IOException {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.isEmpty()) {
                        listener.onUpdate(line);
                    }
                }
            }
        }
    }

    public final FetchMetadata metadata;
    private final URL url;
    private final ScheduledExecutorService scheduler;
    private final Listener listener;
    public boolean isConnecting;
    public int retriesRemaining = 8;

    public RealtimeHttpClient(FetchMetadata metadata, URL url, ScheduledExecutorService scheduler, Listener listener) {
        this.metadata = metadata;
        this.url = url;
        this.scheduler = scheduler;
        this.listener = listener;
    }

    /** Opens a connection to the configured url and runs one connection attempt on it. */
    public void connect() {
        Task<HttpURLConnection> task;
        try {
            task = new Task<>((HttpURLConnection) url.openConnection(), null);
        } catch (IOException e) {
            task = new Task<>(null, e);
        }
        new ActionDispatcher(this, 0, task).runFetchTask(task);
    }

    public StreamListener createStreamListener(HttpURLConnection connection) {
        return new StreamListener(connection);
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static boolean isRetryableStatus(int status) {
        return status == 408 || status == 429 || status == 502 || status == 503 || status == 504;
    }

    /** Reads error.message from a JSON error body. */
    public static String parseErrorMessage(InputStream stream) {
        String fallback = "Unable to connect to the server. Access is forbidden. HTTP status code: 403";
        if (stream == null) {
            return fallback;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                body.append(line);
            }
            return new JSONObject(body.toString()).getJSONObject("error").getString("message");
        } catch (IOException | JSONException e) {
            return fallback;
        }
    }

    /** Each retryable failure in a row doubles the wait before the next attempt, from one second. */
    public void updateBackoff(Date now) {
        int failedStreams = metadata.preferences.getInt("num_failed_realtime_streams", 0) + 1;
        long wait = 1000L << Math.min(failedStreams - 1, 16);
        metadata.setRealtimeBackoff(failedStreams, new Date(now.getTime() + wait));
    }

    public void propagateError(RealtimeConnectionException error) {
        listener.onError(error);
    }

    /** Connects again once the backoff ends, while retries remain; then reports the failure. */
    public synchronized void retryConnection() {
        if (retriesRemaining <= 0) {
            propagateError(new RealtimeConnectionException(
                    "Unable to connect to the server. Check your connection and try again.", 0, 0));
            return;
        }
        retriesRemaining--;
        long backoffEnd = metadata.preferences.getLong("realtime_backoff_end_time_in_millis", -1L);
        long delay = Math.max(0L, backoffEnd - System.currentTimeMillis());
        scheduler.schedule(this::connect, delay, TimeUnit.MILLISECONDS);
    }
}
