package rum.webrequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The agent's entry points for connection calls made by the agent itself; each hands on to the
 * connection.
 */
public final class ConnectionCallbacks {
    private ConnectionCallbacks() {
    }

    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }

    public static InputStream getErrorStream(HttpURLConnection connection) {
        return connection.getErrorStream();
    }
}
