// Stand-in for the Braze SDK's dispatch manager: it counts the dispatch events it receives.
package com.braze.dispatch;

public final class h_2 {
    public int received;

    @Override
    public String toString() {
        return "DispatchManager(received=" + received + ")";
    }

    public static void a(h_2 manager, com.braze.events.internal.dispatchmanager.c_2 event) {
        manager.received++;
    }
}
