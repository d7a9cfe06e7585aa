// Stand-in for the room library's multi-instance invalidation callback: n is the client it reports to.
package androidx.room;

public final class MultiInstanceInvalidationClient$callback$1 {
    public static volatile Object n;

    private MultiInstanceInvalidationClient$callback$1() {
    }
}
