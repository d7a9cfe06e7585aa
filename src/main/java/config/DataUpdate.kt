package config

import org.json.JSONObject

/** A config v3 payload, from the server or from the app. */
class DataUpdate(val json: JSONObject) {
    override fun equals(other: Any?) = other is DataUpdate && other.json.toString() == json.toString()
    override fun hashCode() = json.toString().hashCode()
    override fun toString() = json.toString()
}
