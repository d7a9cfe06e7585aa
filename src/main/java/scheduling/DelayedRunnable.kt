package scheduling

import sessions.SessionHolder

/** Work run later on a session's queue: kind 16 runs the session's queued tasks in order. */
class DelayedRunnable(val kind: Int, private val session: SessionHolder) : Runnable {
    override fun run() {
        require(kind == 16) { "no delayed work for kind $kind" }
        while (true) (session.tasks.poll() ?: return).run()
    }
}
