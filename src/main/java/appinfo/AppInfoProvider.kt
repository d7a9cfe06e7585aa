/*
 * Reads the hosting application's package name and version from its own PackageManager entry.
 */
package appinfo

import android.app.Application
import app.version.AppVersion
import tracking.InteractionTracker

/** The app's package name and version. */
class AppInfoProvider(val application: Application, val tracker: InteractionTracker) {
    val bundle: String get() = application.packageName

    /**
     * Any exception from the package lookup or version read yields null instead of a version.
     */
    fun appVersion(): AppVersion? = try {
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        AppVersion(info.longVersionCode, info.versionName)
    } catch (e: Exception) {
        null
    }
}
