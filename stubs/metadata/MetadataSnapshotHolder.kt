// Stand-in for the crash reporting SDK's custom keys holder: the keys map (marked when changed), its cached copy and where it is written.
package metadata

import app.metadata.MetadataStore
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class MetadataSnapshotHolder(val writer: MetadataStore, val version: Int) {
    val cache = AtomicReference<Any?>(null)
    val snapshot = AtomicMarkableReference(MapSnapshot(), false)
}
