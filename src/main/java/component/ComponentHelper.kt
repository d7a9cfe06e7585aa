package component

import java.util.concurrent.ConcurrentLinkedQueue

/** Work a component queued until it is ready; flush runs it in order. */
class ComponentHelper {
    val pending = ConcurrentLinkedQueue<Runnable>()

    companion object {
        @JvmStatic
        fun flush(helper: ComponentHelper) {
            while (true) (helper.pending.poll() ?: return).run()
        }
    }
}
