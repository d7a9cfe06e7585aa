// Stand-in for the realtime database's path that an index reads its value at.
package paths;

public final class IndexFilter {
    public final String path;

    public IndexFilter(String path) {
        this.path = path;
    }
}
