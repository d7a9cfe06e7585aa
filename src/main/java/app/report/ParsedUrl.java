package app.report;

/**
 * A request URL in the form it is reported: no user info and no fragment.
 */
public final class ParsedUrl {
    public final String url;

    public ParsedUrl(String url) {
        this.url = url;
    }
}
