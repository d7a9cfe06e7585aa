// Stand-in for the realtime database's child ordering index, compared by identity.
package nodes;

public class Index {
    /** The priority index that IndexedNode.wrap uses. */
    public static final Index PRIORITY = new Index();
}
