package app.transport

import rum.dispatch.RumEventDispatcher
import transport.EncodedPayload

/** A stored transport event: its payload, times and the metadata attached to it. */
class TransportEvent(
    val transportName: String,
    val eventCode: Int?,
    val encodedPayload: EncodedPayload,
    val eventMillis: Long,
    val uptimeMillis: Long,
    val autoMetadata: Map<*, *>,
    val sequenceNumber: Int?,
    val pseudonymousId: String?,
    val experimentIdsClear: ByteArray?,
    val experimentIdsEncrypted: ByteArray?,
) {
    /** A builder holding this event's values; its metadata is a copy, so adding to it leaves this event as it is. */
    fun toBuilder(): RumEventDispatcher = RumEventDispatcher().also {
        it.transportName = transportName
        it.eventCode = eventCode
        it.encodedPayload = encodedPayload
        it.eventMillis = eventMillis
        it.uptimeMillis = uptimeMillis
        it.autoMetadata = HashMap(autoMetadata)
        it.sequenceNumber = sequenceNumber
        it.pseudonymousId = pseudonymousId
        it.executor = experimentIdsClear
        it.eventModifiers = experimentIdsEncrypted
    }
}
