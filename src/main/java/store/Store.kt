package store

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import storage.PreferenceEditor

/**
 * File-backed preference store. Values keep their type (Int, Long, Boolean, Double, Float, String).
 * Every Store on the same file shares one lock and one change counter, so [data] of each
 * sees the edits of the others.
 */
class Store(val file: File) {
    private class Shared {
        val lock = Mutex()
        val changes = MutableStateFlow(0L)
    }

    private val shared = files.getOrPut(file.absolutePath) { Shared() }

    /** The current values, then the values after each edit. A file that cannot be read throws on collection. */
    val data: Flow<PreferenceEditor> = shared.changes.map { withContext(Dispatchers.IO) { read() } }

    /** Applies [transform] to a copy of the stored values, writes them and publishes them on [data]. */
    suspend fun edit(transform: suspend (PreferenceEditor) -> Unit): PreferenceEditor = shared.lock.withLock {
        val editor = withContext(Dispatchers.IO) { read() }
        transform(editor)
        withContext(Dispatchers.IO) { write(editor) }
        shared.changes.value++
        editor
    }

    private fun read(): PreferenceEditor {
        val editor = PreferenceEditor()
        if (!file.exists()) return editor
        val json = JSONObject(file.readText())
        for (name in json.keys()) {
            val entry = json.getJSONArray(name)
            editor.values[name] = when (entry.getString(0)) {
                "I" -> entry.getInt(1)
                "L" -> entry.getLong(1)
                "B" -> entry.getBoolean(1)
                "D" -> java.lang.Double.longBitsToDouble(entry.getLong(1))
                "F" -> java.lang.Float.intBitsToFloat(entry.getInt(1))
                "S" -> entry.getString(1)
                else -> throw IOException("unknown value type in ${file.name}: $name")
            }
        }
        return editor
    }

    private fun write(editor: PreferenceEditor) {
        val json = JSONObject()
        for ((name, value) in editor.values) {
            val entry = when (value) {
                is Int -> JSONArray().put("I").put(value)
                is Long -> JSONArray().put("L").put(value)
                is Boolean -> JSONArray().put("B").put(value)
                is Double -> JSONArray().put("D").put(java.lang.Double.doubleToRawLongBits(value))
                is Float -> JSONArray().put("F").put(java.lang.Float.floatToRawIntBits(value))
                is String -> JSONArray().put("S").put(value)
                else -> throw IllegalArgumentException("unsupported preference type for $name: ${value.javaClass}")
            }
            json.put(name, entry)
        }
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.writeText(json.toString())
        if (!tmp.renameTo(file)) throw IOException("could not replace ${file.path}")
    }

    companion object {
        private val files = ConcurrentHashMap<String, Shared>()

        /** The store called [name] in the app's files directory. */
        @JvmStatic
        fun create(context: Context, name: String) = Store(File(context.filesDir, "datastore/$name.preferences.json"))
    }
}
