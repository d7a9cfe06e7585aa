/*
 * Turns a ProtoKeySerialization into an f_2 through parseKey.
 */
package app.keys

import android.support.v4.media.session.f_2

interface KeyParser {
    fun parseKey(serialization: ProtoKeySerialization): f_2
}
