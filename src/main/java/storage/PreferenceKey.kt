package storage

/** Names one stored preference; [type] is the value class the key's writers store under it. */
class PreferenceKey(@JvmField val name: String, @JvmField val type: Class<*>) {
    override fun equals(other: Any?) = other is PreferenceKey && other.name == name

    override fun hashCode() = name.hashCode()

    override fun toString() = name
}
