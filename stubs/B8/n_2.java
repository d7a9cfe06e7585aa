// Stand-in for the HTTP client's pooled connection (shrunk name); it wraps the okhttp3.Connection it stands for.
package B8;

public final class n_2 {
    public final okhttp3.Connection a;

    public n_2(okhttp3.Connection a) {
        this.a = a;
    }
}
