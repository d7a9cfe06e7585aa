// Stand-in for an obfuscated library's entry filter: entries are matched by filter name.
package v5;

public final class f_2 {
    public static final f_2 d = new f_2("default");

    public final String name;

    public f_2(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f_2 && ((f_2) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
