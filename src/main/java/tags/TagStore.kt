package tags

import java.util.concurrent.ConcurrentHashMap

/** Thread-safe store of named tags. */
class TagStore {
    val tags: MutableMap<String, String> = ConcurrentHashMap()
}
