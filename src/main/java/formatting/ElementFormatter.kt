package formatting

/** Formats one element of a joined list as its string value. */
class ElementFormatter(val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(element: Any?): CharSequence = element.toString()
}
