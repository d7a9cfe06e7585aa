package com.google.firebase.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Connectivity broadcast receiver of c_2 for devices without network callbacks. */
class E_2(private val onChange: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = onChange()
}
