package app.text

object StringFormatter {
    /** Appends [number] then [suffix] to [builder] and returns it. */
    @JvmStatic
    fun combine(builder: StringBuilder, number: Int, suffix: String): StringBuilder = builder.append(number).append(suffix)
}
