// Stand-in for the I/O library's byte source (shrunk name); it wraps the okio.Source it stands for.
package K8;

public final class F_2 {
    public final okio.Source a;

    public F_2(okio.Source a) {
        this.a = a;
    }
}
