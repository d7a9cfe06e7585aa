package endpoint

import app.endpoint.EndPointInfo
import beacon.ClearEventPayloadCoroutine
import beacon.DelegatingFlowCollector
import beacon.EventPayloadWriter
import beacon.PutLongCoroutine
import beacon.StorageErrorLogger
import flow.FlowUtils
import flow.Transform
import store.Store
import storage.PreferenceEdits

/** Kind 0: the timestamp of the last reported exit. Kind 1: the endpoint the stored data belongs to. */
class TimestampDataSource(val dataStore: Store, val kind: Int) {
    suspend fun saveTimestamp(timestamp: Long) = PreferenceEdits.edit(dataStore, PutLongCoroutine(timestamp, null))

    /** The stored endpoint, or null when none is stored or the store cannot be read. */
    suspend fun read(): EndPointInfo? = try {
        FlowUtils.first(
            Transform(DelegatingFlowCollector(Transform(dataStore.data, StorageErrorLogger(3, null, 0)), 1), StorageErrorLogger(3, null, 1))
        ) as EndPointInfo?
    } catch (e: NoSuchElementException) {
        null
    }

    suspend fun save(endPointInfo: EndPointInfo) = PreferenceEdits.edit(dataStore, EventPayloadWriter(endPointInfo, null))

    suspend fun clear() = PreferenceEdits.edit(dataStore, ClearEventPayloadCoroutine(2, null))
}
