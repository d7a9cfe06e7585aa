// Stand-in for the messaging SDK's intent-processing job: the intent a and the completion b that ends its wait.
package com.google.firebase.messaging;

import android.content.Intent;

public final class O_2 {
    public final Intent a;
    public final Completion b = new Completion();

    public O_2(Intent a) {
        this.a = a;
    }

    public static final class Completion {
        public volatile boolean done;
        public volatile Object result;

        /** Completes with result; later calls change nothing. */
        public synchronized void d(Object result) {
            if (done) return;
            this.result = result;
            done = true;
        }
    }
}
