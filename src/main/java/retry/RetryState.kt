package retry

/** Failed attempts in a row for one endpoint and the last status; code 3 marks the retry limit. */
data class RetryState(val attempts: Int, val status: Int) {
    val code: Int get() = if (attempts >= MAX_ATTEMPTS) 3 else 1

    companion object {
        const val MAX_ATTEMPTS = 3
    }
}
