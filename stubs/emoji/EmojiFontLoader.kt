// Stand-in for the emoji library's font loader: the font file it would fetch from a provider is given as fontUri.
package emoji

import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.B_2

class EmojiFontLoader(val context: Context, val fontConfig: Any?, private val fontUri: Uri?) {
    /** A fetched font: 0 = found, 1 = no font. */
    class FontInfo(val uri: Uri, val resultCode: Int)

    interface Listener {
        fun onLoaded(repo: B_2)

        fun onFailed(t: Throwable)
    }

    val lock = Any()
    var listener: Listener? = null
    var finished = false
        private set

    fun fetchFontInfo(): FontInfo = FontInfo(fontUri ?: Uri.EMPTY, if (fontUri == null) 1 else 0)

    /** Ends loading: the listener is dropped. */
    fun finish() = synchronized(lock) {
        listener = null
        finished = true
    }
}
