// Stand-in for kotlinx.coroutines' Dispatchers holder as R8 left it: a is the IO dispatcher.
package i8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object I_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.IO
}
