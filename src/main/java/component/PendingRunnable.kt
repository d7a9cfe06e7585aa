package component

/** A runnable waiting to run once; cleared after it has run. */
class PendingRunnable(@Volatile var runnable: Runnable? = null)
