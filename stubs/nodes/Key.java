// Stand-in for the realtime database's child key.
package nodes;

public final class Key {
    public final String name;

    public Key(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && ((Key) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        // Gives the bare name, while the database's ChildKey wraps it in its toString.
        return name;
    }
}
