package jsonutil

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /** A deep copy of [json]; every value keeps its type. */
    fun copy(json: JSONObject): JSONObject {
        val copy = JSONObject()
        for (key in json.keys()) copy.put(key, copyValue(json.get(key)))
        return copy
    }

    private fun copyValue(value: Any?): Any? = when (value) {
        is JSONObject -> copy(value)
        is JSONArray -> JSONArray().also { for (i in 0 until value.length()) it.put(copyValue(value.get(i))) }
        else -> value
    }

    fun isFlagSet(key: String, json: JSONObject): Boolean = json.optBoolean(key)

    /** The value as the event stores it: Float as Double, Byte and Short as Int, JSON null as null; others unchanged. */
    fun normalizeValue(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is Float -> value.toDouble()
        is Byte -> value.toInt()
        is Short -> value.toInt()
        else -> value
    }

    fun hasEventProperties(json: JSONObject): Boolean = json.keys().asSequence().any { it.startsWith("event_properties.") }
}
