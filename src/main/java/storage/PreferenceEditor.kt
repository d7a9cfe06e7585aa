package storage

/** One snapshot of a [store.Store]'s values by key name; editable inside [store.Store.edit]. */
class PreferenceEditor(internal val values: MutableMap<String, Any> = LinkedHashMap()) {
    /** Stores [value] under [key]; null removes the key. */
    fun set(key: PreferenceKey, value: Any?) {
        if (value == null) values.remove(key.name) else values[key.name] = value
    }

    fun remove(key: PreferenceKey) {
        values.remove(key.name)
    }

    operator fun get(key: PreferenceKey): Any? = values[key.name]

    fun onValue(key: PreferenceKey, value: Any) = set(key, value)

    fun onEmpty(key: PreferenceKey) = remove(key)

    override fun toString() = values.toString()
}
