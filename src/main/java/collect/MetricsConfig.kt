/*
 * Holds what metrics collection uses and reports the current network type as a short label taken
 * from the active network's transports.
 */
package collect

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appinfo.AppInfoProvider
import locator.NetworkCapabilityMapper

/** What the metrics collect: app info, the network type, and the location when [locationEnabled]. */
class MetricsConfig(val kind: Int, val appInfo: AppInfoProvider, val locator: NetworkCapabilityMapper, val locationEnabled: Boolean) {
    fun networkType(): String {
        // locator.value must be the Application; without a ConnectivityManager the type is
        // "unknown".
        val cm = (locator.value as Application).getSystemService(ConnectivityManager::class.java) ?: return "unknown"
        // No capabilities for the active network reads as "offline".
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "offline"
        // Checked in order, so a network with both Wi-Fi and cellular transports reports "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
