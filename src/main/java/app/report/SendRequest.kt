package app.report

import app.enrichment.EventRecord

/** An event handed to BeaconSender.submit; a positive priority sends it at once. */
interface SendRequest {
    val record: EventRecord
    val priority: Int
}
