/*
 * Turns KeyParameters, possibly null, into a ProtoParametersSerialization.
 */
package app.keys

import app.crypto.KeyParameters

interface ParametersSerializer {
    fun serializeParameters(parameters: KeyParameters?): ProtoParametersSerialization
}
