// Stand-in for the services library's module versions: the installed package's version code, and the version a module provider publishes.
package app.modules

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

object AvailabilityUtils {
    /** 0 when the package is not installed. */
    @JvmStatic
    fun getInstalledVersionCode(context: Context, packageName: String): Int = try {
        context.packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    /** The first column of content://<packageName>.provider/version; 0 without such a provider. */
    @JvmStatic
    fun getRemoteVersionCode(context: Context, packageName: String, isProviderRequired: Boolean): Int {
        val cursor = context.contentResolver.query(Uri.parse("content://$packageName.provider/version"), null, null, null, null)
        if (cursor == null) {
            if (isProviderRequired) Log.w("ModuleAvailability", "no module provider for $packageName")
            return 0
        }
        return cursor.use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }
}
