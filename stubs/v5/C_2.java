// Stand-in for an obfuscated library's lookup key into its manager's entry map.
package v5;

public final class C_2 {
    public final String id;

    public C_2(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof C_2 && ((C_2) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
