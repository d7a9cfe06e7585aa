/*
 * Turns a ProtoParametersSerialization into KeyParameters through parseParameters.
 */
package app.keys

import app.crypto.KeyParameters

interface ParametersParser {
    fun parseParameters(serialization: ProtoParametersSerialization): KeyParameters
}
