package device

import android.os.Build
import java.io.File

/** Tells whether the device is rooted: test-keys builds or an su binary on a system path. */
class RootDetector(val kind: Int) {
    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
}
