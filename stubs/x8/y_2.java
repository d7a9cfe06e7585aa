// Stand-in for the HTTP client's response (shrunk name); it wraps the okhttp3.Response it stands for.
package x8;

public final class y_2 {
    public final okhttp3.Response a;

    public y_2(okhttp3.Response a) {
        this.a = a;
    }
}
