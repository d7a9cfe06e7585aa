/*
 * Tells whether the device has a usable network and exposes a shared flow of connectivity
 * statuses. statusChanges registers a default-network callback on API 24 and later when a
 * ConnectivityManager exists, otherwise a broadcast receiver for connectivity actions, and each
 * signal sends a freshly computed currentStatus. The flow lives in the given scope and keeps one
 * registration while any collector is subscribed.
 */
package com.google.android.gms.internal.measurement

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.braze.dispatch.MixedArgsCall
import com.google.firebase.messaging.ConnectivityReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import network.ConnectivityCallback

/** Connectivity checker: the current status and a flow of changes, shared in [scope] while watched. */
class ConnectivityChecker(context: Context, scope: CoroutineScope) {
    /**
     * Accepts an Application or a context whose application context is one; anything else makes
     * the cast throw.
     */
    @JvmField
    val application: Application = context as? Application ?: context.applicationContext as Application

    @JvmField
    val connectivityManager: ConnectivityManager? = context.getSystemService(ConnectivityManager::class.java)

    class Status(val connected: Boolean) {
        override fun toString() = "Status(connected=$connected)"
    }

    fun currentStatus() = Status(isConnected())

    /** Without a ConnectivityManager the state is unknown and requests are tried. */
    fun isConnected(): Boolean {
        val cm = connectivityManager ?: return true
        // Either the active network having the internet capability or the deprecated NetworkInfo
        // reporting connected is enough to count as connected.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        @Suppress("DEPRECATION")
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true || cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Repeats with the same connected value are dropped, and WhileSubscribed registers on the
     * first collector and ends the registration through awaitClose when the last one leaves.
     */
    val statusChanges: Flow<Status> = callbackFlow {
        val cm = connectivityManager
        if (cm != null && Build.VERSION.SDK_INT >= 24) {
            // trySend never blocks the callback thread; a status that cannot be buffered is
            // dropped.
            val callback = ConnectivityCallback({ trySend(currentStatus()) }, this@ConnectivityChecker)
            cm.registerDefaultNetworkCallback(callback)
            // The cleanup block runs when collection stops, with code 12 and the callback here and
            // code 11 with the receiver below.
            awaitClose { MixedArgsCall(this@ConnectivityChecker, 12, callback).invoke() }
        } else {
            val receiver = ConnectivityReceiver { trySend(currentStatus()) }
            @Suppress("DEPRECATION")
            application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            awaitClose { MixedArgsCall(this@ConnectivityChecker, 11, receiver).invoke() }
        }
    }.distinctUntilChanged { a, n -> a.connected == n.connected }.shareIn(scope, SharingStarted.WhileSubscribed())
}
