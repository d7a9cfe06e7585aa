package app.playcore

/** Provider roles shared by several classes, each overriding the ones it plays; plus the platform gate. */
interface InstanceFactory {
    fun self(): Any? = this
    fun getPrefix(): String? = null
    fun throwError(): Any? = throw UnsupportedOperationException("${javaClass.name} has no error to throw")
    fun create(): Any = self() ?: this
    fun createInstance(): Any? = create()

    companion object {
        const val PLATFORM_ALL = 0L
        const val PLATFORM_ANDROID = 1L

        /** Whether a channel call aimed at [platform] applies here: all platforms or Android. */
        @JvmStatic
        fun accepts(platform: Long): Boolean = platform == PLATFORM_ALL || platform == PLATFORM_ANDROID
    }
}
