// Stand-in for the I/O library's file-system path; hands on to okio.Path.
package app.bytes

import okio.Path.Companion.toPath

class ResourcePath(path: String) {
    private val path = path.toPath()

    /** The last segment, e.g. "A.class" for "a/b/A.class". */
    fun name(): String = path.name
}
