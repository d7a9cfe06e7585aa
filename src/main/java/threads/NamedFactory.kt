package threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes daemon threads named after [prefix] with a running number. */
class NamedFactory(private val prefix: String) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread =
        Thread(r, prefix + "-" + count.incrementAndGet()).apply { isDaemon = true }
}
