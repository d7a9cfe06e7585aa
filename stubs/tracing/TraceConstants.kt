// Stand-in for the tracing library's API level check: the platform level its trace calls run on.
package tracing

import android.os.Build

object TraceConstants {
    val level: Int get() = Build.VERSION.SDK_INT
}
