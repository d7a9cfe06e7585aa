package app.coroutines;

import app.report.ParsedUrl;

import java.net.URI;
import java.net.URISyntaxException;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Drops the user info (credentials) and the fragment of a URL. A string that is not an
     * absolute URL with a host is kept as it is.
     */
    public static ParsedUrl parseUrl(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return new ParsedUrl(url);
            }
            StringBuilder reported = new StringBuilder(uri.getScheme()).append("://").append(uri.getHost());
            if (uri.getPort() != -1) {
                reported.append(':').append(uri.getPort());
            }
            reported.append(uri.getRawPath() != null ? uri.getRawPath() : "");
            if (uri.getRawQuery() != null) {
                reported.append('?').append(uri.getRawQuery());
            }
            return new ParsedUrl(reported.toString());
        } catch (URISyntaxException e) {
            return new ParsedUrl(url);
        }
    }
}
