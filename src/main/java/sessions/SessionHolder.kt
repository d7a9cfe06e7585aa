package sessions

import app.agent.RunnableQueue
import java.util.concurrent.ConcurrentLinkedQueue

/** A session's queued work and the queue ([dispatcher]) that runs it. */
class SessionHolder(val dispatcher: RunnableQueue) {
    val tasks = ConcurrentLinkedQueue<Runnable>()
}
