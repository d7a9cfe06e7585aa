package enrichment

import org.json.JSONObject

/** Attributes read from [source]: an Attribute, a Map or JSONObject of key to value, or an Iterable of these. Null values are left out. */
class AttributeProvider(private val source: Any) {
    fun attributes(): List<Attribute> = read(source)

    private fun read(item: Any?): List<Attribute> = when (item) {
        null -> emptyList()
        is Attribute -> listOf(item)
        is AttributeProvider -> item.attributes()
        is Map<*, *> -> item.mapNotNull { (k, v) -> if (v == null) null else Attribute(v, k.toString()) }
        is JSONObject -> item.keys().asSequence().mapNotNull { k -> item.opt(k)?.takeIf { it != JSONObject.NULL }?.let { Attribute(it, k) } }.toList()
        is Iterable<*> -> item.flatMap { read(it) }
        else -> throw IllegalArgumentException("not an attribute source: $item")
    }
}
