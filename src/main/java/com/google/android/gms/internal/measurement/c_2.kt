package com.google.android.gms.internal.measurement

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.braze.dispatch.MixedArgsCall
import com.google.firebase.messaging.E_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import network.ConnectivityCallback

/** Connectivity checker: the current status and a flow of changes, shared in [scope] while watched. */
class c_2(context: Context, scope: CoroutineScope) {
    @JvmField
    val b: Application = context as? Application ?: context.applicationContext as Application

    @JvmField
    val c: ConnectivityManager? = context.getSystemService(ConnectivityManager::class.java)

    val manager: ConnectivityManager? get() = c

    class Status(val connected: Boolean) {
        override fun toString() = "Status(connected=$connected)"
    }

    fun k() = Status(isConnected())

    /** Without a ConnectivityManager the state is unknown and requests are tried. */
    fun isConnected(): Boolean {
        val cm = c ?: return true
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        @Suppress("DEPRECATION")
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true || cm.activeNetworkInfo?.isConnected == true
    }

    val d: Flow<Status> = callbackFlow {
        val cm = c
        if (cm != null && Build.VERSION.SDK_INT >= 24) {
            val callback = ConnectivityCallback({ trySend(k()) }, this@c_2)
            cm.registerDefaultNetworkCallback(callback)
            awaitClose { MixedArgsCall(this@c_2, 12, callback).invoke() }
        } else {
            val receiver = E_2 { trySend(k()) }
            @Suppress("DEPRECATION")
            b.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            awaitClose { MixedArgsCall(this@c_2, 11, receiver).invoke() }
        }
    }.distinctUntilChanged { a, n -> a.connected == n.connected }.shareIn(scope, SharingStarted.WhileSubscribed())
}
