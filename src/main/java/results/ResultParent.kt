package results

import kotlin.time.Duration
import responses.Configuration
import responses.FailureResponse
import responses.ResponseWithExtractedServerDetails
import serverdata.ServerData

/** Outcome of one exchange with the server. */
sealed class ResultParent

/** No answer: offline or an exception. */
class ErrorResult(val message: String) : ResultParent(), FailureResponse {
    override val status get() = -1
    override fun toString() = "ErrorResult($message)"
}

/** 204. */
object NoContentResult : ResultParent()

/** Any other non-2xx answer. */
data class RetryableResult(override val status: Int, override val serverData: ServerData) :
    ResultParent(), ResponseWithExtractedServerDetails

/** 200 with server data. */
data class ServerResponseResult(override val receivedConfiguration: ServerData) : ResultParent(), Configuration

/** 429. */
data class TooManyRequestsResult(val retryAfter: Duration) : ResultParent()
