package com.google.firebase.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Connectivity broadcast receiver of the connectivity checker for devices without network callbacks. */
class ConnectivityReceiver(private val onChange: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = onChange()
}
