// Stand-in for the crash reporting SDK's user metadata: the user id waiting to be written, the store and the session it goes to.
package app.metadata

import app.workers.CrashWorkers
import java.util.concurrent.atomic.AtomicMarkableReference
import metadata.PersistentStore

class MetadataStore(@JvmField val key: String, @JvmField val store: PersistentStore, @JvmField val workers: CrashWorkers) {
    /** The user id; the mark says it changed since it was last written. */
    @JvmField val pending = AtomicMarkableReference<String?>(null, false)

    val userIdRef: AtomicMarkableReference<String?> get() = pending
    val persistence: PersistentStore get() = store
    val sessionId: String get() = key
}
