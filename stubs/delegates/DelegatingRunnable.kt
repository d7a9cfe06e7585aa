// Stand-in for the core library's recreate helpers: kind 11 sets the relaunch token on the lifecycle check, 12 unregisters the callbacks.
package delegates

import android.app.Application
import androidx.core.app.ActivityRecreator

class DelegatingRunnable(private val target: Any, val kind: Int, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            11 -> (target as ActivityRecreator.LifecycleCheckCallbacks).token = arg
            12 -> (target as Application).unregisterActivityLifecycleCallbacks(arg as Application.ActivityLifecycleCallbacks)
            else -> throw IllegalArgumentException("no task for kind $kind")
        }
    }
}
