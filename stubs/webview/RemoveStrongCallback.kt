// Stand-in for the webview plugin's removeStrongReference reply callback: keeps the outcome for the released id.
package webview

class RemoveStrongCallback(val id: Long, val kind: Int) {
    @Volatile
    var done = false
        private set

    @Volatile
    var error: Throwable? = null
        private set

    fun onResult(error: Throwable?) {
        this.error = error
        done = true
    }
}
