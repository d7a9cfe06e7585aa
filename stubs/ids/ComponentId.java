// Stand-in for the component runtime's component identifier, a name compared by value.
package ids;

public final class ComponentId {
    public final String name;

    public ComponentId(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentId && ((ComponentId) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
