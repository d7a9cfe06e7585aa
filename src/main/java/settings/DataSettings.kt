package settings

/** Whether events are captured, and the largest event (and crash event) sent, in KiB. */
data class DataSettings(val captureEnabled: Boolean, val maxEventSizeKb: Int, val maxCrashEventSizeKb: Int)
