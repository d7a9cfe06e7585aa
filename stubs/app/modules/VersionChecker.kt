// Stand-in for the services library's module version lookup.
package app.modules

import android.content.Context

interface VersionChecker {
    fun getInstalledVersionCode(context: Context, packageName: String): Int

    fun getRemoteVersionCode(context: Context, packageName: String, isProviderRequired: Boolean): Int
}
