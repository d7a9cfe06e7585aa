package endpoint

import app.endpoint.EndPointInfo
import beacon.ClearEventPayloadCoroutine
import beacon.DelegatingFlowCollector
import beacon.EventPayloadWriter
import beacon.PutLongCoroutine
import beacon.StorageErrorLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import store.Store
import storage.PreferenceEdits

/** Kind 0: the timestamp of the last reported exit. Kind 1: the endpoint the stored data belongs to. */
class TimestampDataSource(val dataStore: Store, val kind: Int) {
    suspend fun saveTimestamp(timestamp: Long) = PreferenceEdits.edit(dataStore, PutLongCoroutine(timestamp, null))

    /** The stored endpoint, or null when none is stored or the store cannot be read. */
    suspend fun read(): EndPointInfo? = try {
        DelegatingFlowCollector(dataStore.data.catch(StorageErrorLogger(3, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit), 1)
            .catch(StorageErrorLogger(3, null, 1) as suspend FlowCollector<Any?>.(Throwable) -> Unit).first() as EndPointInfo?
    } catch (e: NoSuchElementException) {
        null
    }

    suspend fun save(endPointInfo: EndPointInfo) = PreferenceEdits.edit(dataStore, EventPayloadWriter(endPointInfo, null))

    suspend fun clear() = PreferenceEdits.edit(dataStore, ClearEventPayloadCoroutine(2, null))
}
