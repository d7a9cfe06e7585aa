// Stand-in for the realtime database's child change event: 1 removed, 2 added, 4 changed.
package events;

import nodes.IndexedNode;
import nodes.Key;

public final class Change {
    public final int type;
    public final IndexedNode node;
    public final Key childKey;
    public final Object prevName;
    public final IndexedNode oldNode;

    public Change(int type, IndexedNode node, Key childKey, Object prevName, IndexedNode oldNode) {
        this.type = type;
        this.node = node;
        this.childKey = childKey;
        this.prevName = prevName;
        this.oldNode = oldNode;
    }
}
