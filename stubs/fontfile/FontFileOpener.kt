// Stand-in for the core library's font file mapper: maps a file or content uri into memory.
package fontfile

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FontFileOpener {
    /** null when the uri cannot be opened. */
    @JvmStatic
    fun openFile(context: Context, uri: Uri): ByteBuffer? = try {
        if (uri.scheme == "file") {
            FileInputStream(File(uri.path!!)).channel.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
        } else {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                FileInputStream(fd.fileDescriptor).channel.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
            }
        }
    } catch (e: IOException) {
        null
    }
}
