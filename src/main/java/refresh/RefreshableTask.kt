/*
 * A single-method callback, so a lambda can stand in as refresh work.
 */
package refresh

fun interface RefreshableTask {
    fun refresh()
}
