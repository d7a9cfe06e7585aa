/*
 * Mutable measurements for one connection; -1 in any number means nothing has been measured yet.
 */
package rum.webrequest;

import java.net.HttpURLConnection;

/**
 * What was measured on one captured connection.
 */
public final class WebRequestState {
    public final HttpURLConnection connection;
    public int responseCode = -1;
    public long bytesSent = -1L;
    public long bytesReceived = -1L;

    public WebRequestState(HttpURLConnection connection) {
        this.connection = connection;
    }
}
