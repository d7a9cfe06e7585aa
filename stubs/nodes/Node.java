// Stand-in for the realtime database's data tree node: its children by key, leaf and empty checks.
package nodes;

import paths.IndexFilter;

public interface Node extends Iterable<Node.Child> {
    final class Child {
        public final Key key;
        public final Node value;

        public Child(Key key, Node value) {
            this.key = key;
            this.value = value;
        }
    }

    boolean isEmpty();

    boolean isLeaf();

    boolean hasChild(Key key);

    Node childAt(Key key);

    Node prune(Node pruned);

    Node indexValue(IndexFilter path);

    Node withChild(Key key, Node child);
}
