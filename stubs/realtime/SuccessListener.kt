// Stand-in for the realtime database client's success callback.
package realtime

fun interface SuccessListener {
    fun onSuccess()
}
