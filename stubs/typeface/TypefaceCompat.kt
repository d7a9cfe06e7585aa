// Stand-in for the core library's typeface compat: builds a typeface from the first fetched font file.
package typeface

import android.content.Context
import android.graphics.Typeface
import emoji.EmojiFontLoader.FontInfo

object TypefaceCompat {
    class Impl {
        /** null without a found font or when the file is not a font. */
        fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
            val path = fonts.firstOrNull { it.resultCode == 0 }?.uri?.path ?: return null
            return try {
                Typeface.create(Typeface.createFromFile(path), style)
            } catch (e: RuntimeException) {
                null
            }
        }
    }

    val impl = Impl()
}
