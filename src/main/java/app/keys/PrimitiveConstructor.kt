package app.keys

import android.support.v4.media.session.f_2

/** Builds the primitive (e.g. a Mac) for a key. */
interface PrimitiveConstructor {
    fun createKey(key: f_2?): Any?
}
