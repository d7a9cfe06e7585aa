package server

import android.app.Application
import android.os.BatteryManager
import com.google.android.gms.internal.measurement.ConnectivityChecker
import device.RootDetector

/** Device data for the metrics: maker, model, OS version, root state, battery and connectivity. */
class ServerDataMaintainer(
    val networkConnectivityChecker: ConnectivityChecker,
    val applicationContext: Application,
    val isDeviceRooted: RootDetector,
    val deviceManufacturer: String?,
    val deviceModelName: String?,
    val osVersion: String?,
) {
    val rooted: Boolean by lazy { isDeviceRooted.isDeviceRooted() }

    /** Battery level in percent, -1 when unknown. */
    fun batteryLevel(): Int =
        applicationContext.getSystemService(BatteryManager::class.java)
            ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)?.takeIf { it in 0..100 } ?: -1
}
