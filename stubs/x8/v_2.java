// Stand-in for the HTTP client's request (shrunk name); it wraps the okhttp3.Request it stands for.
package x8;

public final class v_2 {
    public final okhttp3.Request a;

    public v_2(okhttp3.Request a) {
        this.a = a;
    }
}
