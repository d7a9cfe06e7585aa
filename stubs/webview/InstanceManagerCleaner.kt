// Stand-in for the webview plugin's instance manager: weakly held instances by id, whose collected references a task drains every intervalMs.
package webview

import android.os.Handler
import app.agent.ApiHolder
import app.dispatch.DispatchRunnable
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue

class InstanceManagerCleaner(val holder: ApiHolder, val handler: Handler, val intervalMs: Long) {
    @Volatile
    var closed = false
    val refQueue = ReferenceQueue<Any>()
    val refMap = HashMap<Reference<*>, Long>()
    val idToRef = HashMap<Long, Reference<*>>()
    val refToId = HashMap<Long, Any>()
    val cleanupTask: Runnable = DispatchRunnable(4, this)

    init {
        handler.postDelayed(cleanupTask, intervalMs)
    }
}
