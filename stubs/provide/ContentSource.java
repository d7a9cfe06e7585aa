// Stand-in for the dependency-injection provider interface.
package provide;

public interface ContentSource {
    Object get();
}
