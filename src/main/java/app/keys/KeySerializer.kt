/*
 * Turns an f_2, possibly null, into a ProtoKeySerialization.
 */
package app.keys

import android.support.v4.media.session.f_2

interface KeySerializer {
    fun serializeKey(key: f_2?): ProtoKeySerialization
}
