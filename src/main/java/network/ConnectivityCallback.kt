/*
 * Registered network callback whose three hooks each build a DispatchRunnable of kind 12 around
 * this callback and run it at once on the calling thread, so a new network, a lost one and changed
 * capabilities are all handled the same way.
 */
package network

import android.net.Network
import android.net.NetworkCapabilities
import app.dispatch.DispatchRunnable
import com.google.android.gms.internal.measurement.ConnectivityChecker
import android.net.ConnectivityManager

/** ConnectivityChecker's network callback: each change sends the active network's mapped capabilities to [listener]. */
class ConnectivityCallback(@JvmField val listener: Listener, @JvmField val managerHolder: ConnectivityChecker) :
    ConnectivityManager.NetworkCallback() {
    /**
     * Because this is a fun interface, a lambda can serve as the listener.
     */
    fun interface Listener {
        fun send(capabilities: Any?)
    }

    override fun onAvailable(network: Network) = DispatchRunnable(12, this).run()

    override fun onLost(network: Network) = DispatchRunnable(12, this).run()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
        DispatchRunnable(12, this).run()
}
