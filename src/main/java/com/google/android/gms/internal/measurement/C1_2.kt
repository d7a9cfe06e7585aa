package com.google.android.gms.internal.measurement

import com.google.firebase.messaging.B_2

/** View-tracker calls with default arguments. */
object C1_2 {
    /** Starts the view [name] on [tracker]; [context] and [mask] are the optional argument and its default mask, which this tracker does not take. */
    @JvmStatic
    fun t(tracker: B_2, name: String, context: Any?, mask: Int) = tracker.startView(name)
}
