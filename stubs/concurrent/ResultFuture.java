// Stand-in for the concurrency library's listenable future: a Future whose state can be polled.
package concurrent;

import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {
}
