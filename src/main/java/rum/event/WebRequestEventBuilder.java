package rum.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the RUM event of one web request. Values left unset (null, or -1 for numbers) are not
 * written.
 */
public final class WebRequestEventBuilder {
    private final String source;
    public String traceParent;
    public String traceState;
    public String correlationId;
    public String url;
    public String protocol;
    public String requestMethod;
    public int responseCode = -1;
    public long bytesSent = -1L;
    public long bytesReceived = -1L;

    public WebRequestEventBuilder(String source) {
        this.source = source;
    }

    /**
     * Returns null for a request without URL or method. A request with no response code, or with
     * a code of 400 or more, is marked as failed.
     */
    public JSONObject build() {
        if (url == null || url.isEmpty() || requestMethod == null || requestMethod.isEmpty()) {
            return null;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("characteristics.has_request", true);
            event.put("request.source", source);
            event.put("url.full", url);
            event.put("http.request.method", requestMethod);
            event.putOpt("network.protocol.name", protocol);
            if (responseCode > 0) {
                event.put("http.response.status_code", responseCode);
            }
            if (responseCode <= 0 || responseCode >= 400) {
                event.put("characteristics.has_failed_request", true);
            }
            if (bytesSent >= 0) {
                event.put("http.request.body.size", bytesSent);
            }
            if (bytesReceived >= 0) {
                event.put("http.response.body.size", bytesReceived);
            }
            event.putOpt("http.request.header.traceparent", traceParent);
            event.putOpt("http.request.header.tracestate", traceState);
            event.putOpt("request.correlation_id", correlationId);
            return event;
        } catch (JSONException e) {
            return null;
        }
    }
}
