package patterns

/** Attribute keys that match [regex] as a whole. */
class KeyPattern(regex: String) {
    private val pattern = Regex(regex)

    fun matches(key: String): Boolean = pattern.matches(key)
}
