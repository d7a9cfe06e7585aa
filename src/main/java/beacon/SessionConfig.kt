package beacon

/** Server configuration stored under the sc_ keys. */
data class SessionConfig(
    @JvmField val revision: Long,
    @JvmField val maxBeaconSizeKib: Int,
    @JvmField val maxEventSizeKib: Int,
    @JvmField val capture: Boolean,
    @JvmField val userInteractionCapture: List<String>,
) {
    val maxSizeKb: Int
        get() = maxBeaconSizeKib
}
