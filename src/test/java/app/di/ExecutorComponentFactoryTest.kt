/*
 * Checks that each executor factory in ExecutorComponentFactory.Companion asks the container for
 * an Executor under its own qualifier. Each must wrap that exact instance in an
 * ExecutorCoroutineDispatcher, and the default factory shares the blocking factory's qualifier.
 */
package app.di

import Z4.p_2
import Z4.r_2
import java.util.concurrent.Executor
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import org.junit.Assert.assertSame
import org.junit.Test

class ExecutorComponentFactoryTest {
    @Test
    fun eachKindResolvesTheExecutorOfItsQualifier() {
        val qualifiers = listOf(W4.d_2::class.java, W4.a_2::class.java, W4.c_2::class.java, W4.b_2::class.java)
        val executors = qualifiers.associateWith { Executor { r -> r.run() } }
        val container = object : r_2 {
            // Answers only requests typed Executor and returns null otherwise, so a factory asking
            // for any other type fails the identity check.
            override fun f(qualified: p_2): Any? = executors[qualified.qualifier].takeIf { qualified.type == Executor::class.java }
        }
        val table = ExecutorComponentFactory.Companion.run {
            listOf(blockingExecutorFactory to W4.d_2::class.java, backgroundExecutorFactory to W4.a_2::class.java,
                lightweightExecutorFactory to W4.c_2::class.java, uiExecutorFactory to W4.b_2::class.java,
                defaultExecutorFactory to W4.d_2::class.java)
        }
        for ((factory, qualifier) in table) assertSame(executors[qualifier], (factory.h(container) as ExecutorCoroutineDispatcher).executor)
    }
}
