package app.device

import agent.runtime.AgentRuntime
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import device.RootDetector
import java.util.concurrent.atomic.AtomicInteger

/** Facts about the device and the monitored app, read anew by each get(); [index] numbers the reads from 0. */
class DeviceInfo private constructor(
    val osVersion: String?,
    val manufacturer: String?,
    val modelIdentifier: String?,
    val rooted: Boolean?,
    val index: Int,
    val appInfo: PackageInfo?,
) {
    companion object {
        private val reads = AtomicInteger()

        /** Without a running agent the app's package is unknown and appInfo is null. */
        @JvmStatic
        fun get(): DeviceInfo {
            val app = AgentRuntime.instance?.lifecycleCallbacks?.application
            val appInfo = try {
                app?.packageManager?.getPackageInfo(app.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            val rooted = try {
                RootDetector(14).isDeviceRooted()
            } catch (e: SecurityException) {
                null
            }
            return DeviceInfo(Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, rooted, reads.getAndIncrement(), appInfo)
        }
    }
}
