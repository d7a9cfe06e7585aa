// Stand-in for the realtime database's node paired with the index it is ordered by.
package nodes;

public final class IndexedNode {
    public final Node node;
    public final Index index;
    public final Object filter;

    public IndexedNode(Node node, Index index, Object filter) {
        this.node = node;
        this.index = index;
        this.filter = filter;
    }

    public static IndexedNode wrap(Node node) {
        return new IndexedNode(node, Index.PRIORITY, null);
    }

    public IndexedNode withChild(Key key, Node child) {
        return new IndexedNode(node.withChild(key, child), index, filter);
    }
}
