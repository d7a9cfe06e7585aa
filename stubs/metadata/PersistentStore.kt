// Stand-in for the crash reporting SDK's metadata file store: one JSON file per session and kind under dir.
package metadata

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class PersistentStore(private val dir: File) {
    fun putValue(key: String, value: String?) = write("$key.user", JSONObject().put("userId", value ?: JSONObject.NULL))

    fun putMap(key: String, map: Map<String, String>, version: Int) =
        write("$key.keys", JSONObject().put("version", version).put("keys", JSONObject(map)))

    /** A null session writes nothing; a null list writes an empty one. */
    fun writeList(key: String?, list: List<*>?) {
        if (key != null) write("$key.rollouts", JSONObject().put("rollouts", JSONArray(list.orEmpty())))
    }

    private fun write(name: String, json: JSONObject) {
        dir.mkdirs()
        File(dir, name).writeText(json.toString())
    }
}
