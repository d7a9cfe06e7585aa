// Stand-in for the Kotlin class reference that the window library checks proxied arguments against.
package reflection;

public final class ClassRef {
    public final Class<?> type;

    public ClassRef(Class<?> type) {
        this.type = type;
    }
}
