// Stand-in for the I/O library's byte sink (shrunk name); it wraps the okio.Sink it stands for.
package K8;

public final class D_2 {
    public final okio.Sink a;

    public D_2(okio.Sink a) {
        this.a = a;
    }
}
