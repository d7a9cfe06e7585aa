package responses

import serverdata.ServerData

/** An answer that carries a new configuration. */
interface Configuration {
    val receivedConfiguration: ServerData
}

/** An exchange that failed with [status] (-1 without an answer). */
interface FailureResponse {
    val status: Int
}

/** A non-success answer with the server data it carried. */
interface ResponseWithExtractedServerDetails {
    val serverData: ServerData
    val status: Int
}
