// Stand-in for the support library's build-version checks.
package platform

import android.os.Build

object ApiLevels {
    @JvmStatic
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= 26
}
