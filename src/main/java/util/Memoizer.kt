package util

/** Hands out one value, the same on every read. */
class Memoizer<T> private constructor(val value: T) {
    companion object {
        @JvmStatic
        fun <T> of(value: T) = Memoizer(value)
    }
}
