// Stand-in for the component runtime's catalog entry: the key a filter matches.
package components;

public final class ComponentInfo {
    public final String key;

    public ComponentInfo(String key) {
        this.key = key;
    }
}
