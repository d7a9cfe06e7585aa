// Stand-in for the realtime database's node filter interface.
package filters;

import nodes.Index;
import nodes.IndexedNode;
import nodes.Key;
import nodes.Node;
import paths.IndexFilter;
import sinks.ChangeSink;

public interface NodeFilter {
    boolean isDisabled();

    NodeFilter getSelf();

    Index getNode();

    IndexedNode pruneChild(IndexedNode node, Node pruned);

    IndexedNode mergeChildren(IndexedNode oldNode, IndexedNode newNode, ChangeSink sink);

    IndexedNode updateChild(IndexedNode node, Key key, Node child, IndexFilter path, FilterInfo source, ChangeSink sink);
}
