// Stand-in for the HTTP client's response builder (shrunk name); it wraps the okhttp3.Response.Builder it stands for.
package x8;

public final class x_2 {
    public final okhttp3.Response.Builder a;

    public x_2(okhttp3.Response.Builder a) {
        this.a = a;
    }
}
