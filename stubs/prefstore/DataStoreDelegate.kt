// Stand-in for the preference-store library's per-Context delegate: one file-backed store per name per process.
package prefstore

import android.content.Context
import app.endpoint.CorruptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import store.Store
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DataStoreDelegate(
    val name: String,
    private val corruptionHandler: CorruptionHandler?,
    val produceMigrations: (Context) -> List<Any?>,
    val scope: CoroutineScope,
) : ReadOnlyProperty<Context, Store> {
    @Volatile
    private var instance: Store? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): Store = instance ?: synchronized(this) {
        instance ?: open(thisRef.applicationContext ?: thisRef).also { instance = it }
    }

    /** A store file that cannot be parsed is replaced with the corruption handler's values, when one is set. */
    private fun open(context: Context): Store {
        val store = Store.create(context, name)
        val handler = corruptionHandler ?: return store
        if (!store.file.exists()) return store
        try {
            JSONObject(store.file.readText())
        } catch (e: JSONException) {
            val replacement = handler.handleCorruption(e)
            store.file.delete()
            runBlocking { store.edit { it.values.putAll(replacement.values) } }
        }
        return store
    }
}
