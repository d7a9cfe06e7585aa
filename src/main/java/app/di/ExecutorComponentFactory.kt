/*
 * Wraps an Executor taken from a container as a coroutine dispatcher. Each instance keeps a kind
 * number, and h uses it to pick the qualifier class that is paired with Executor in the p_2 passed
 * to container.f. The companion holds one shared instance for each kind from 0 to 4.
 */
package app.di

import W4.a_2
import W4.b_2
import W4.d_2
import Z4.c_2
import Z4.p_2
import Z4.r_2
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorComponentFactory(val kind: Int) : c_2 {

    /**
     * Kind 4, and any number outside 0 to 3, falls to else and uses the same d_2 lookup as kind 0.
     */
    override fun h(container: r_2): Any = when (kind) {
        0 -> (container.f(p_2(d_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        1 -> (container.f(p_2(a_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        // This is written in full because c_2 alone names the imported Z4.c_2 supertype.
        2 -> (container.f(p_2(W4.c_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        3 -> (container.f(p_2(b_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        else -> (container.f(p_2(d_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }

    companion object {

        val blockingExecutorFactory = ExecutorComponentFactory(0)

        val backgroundExecutorFactory = ExecutorComponentFactory(1)

        val lightweightExecutorFactory = ExecutorComponentFactory(2)

        val uiExecutorFactory = ExecutorComponentFactory(3)

        /**
         * Kind 4 has no case of its own, so it resolves the same way as kind 0.
         */
        val defaultExecutorFactory = ExecutorComponentFactory(4)
    }
}
