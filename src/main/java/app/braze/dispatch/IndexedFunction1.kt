/*
 * Maps an index to a one-argument function. Index 0 passes the argument, cast to File, to a fixed
 * call. Index 1 ignores the argument and returns a new empty ArrayList each time. Index 2 returns
 * the argument cast to String. Every other index, including negatives, returns Unit.
 */
package app.braze.dispatch

import java.io.File

import kotlin.Unit
import kotlin.jvm.functions.Function1

class IndexedFunction1(@JvmField val index: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (index) {
            0 -> com.braze.triggers.managers.a_2.a(p0 as File)
            1 -> ArrayList<Any?>()
            2 -> p0 as String
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> Unit
            16 -> Unit
            17 -> Unit
            18 -> Unit
            19 -> Unit
            20 -> Unit
            21 -> Unit
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> Unit
        }
    }
}
