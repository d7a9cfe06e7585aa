// Stand-in for the Kotlin standard library's Reader.readText as R8 left it.
package a

import java.io.BufferedReader

object ThreadDumpReader {
    @JvmStatic
    fun readAll(reader: BufferedReader): String = reader.readText()
}
