// Stand-in for the messaging service's intent completion: counts intents still being handled.
package com.google.firebase.messaging;

import android.content.Intent;

public final class h_2 {
    public int runningIntents;

    /** Ends the work of one intent. */
    public synchronized void a(Intent intent) {
        if (runningIntents > 0) {
            runningIntents--;
        }
    }
}
