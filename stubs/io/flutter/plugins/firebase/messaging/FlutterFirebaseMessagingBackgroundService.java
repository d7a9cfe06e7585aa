// Stand-in for the messaging plugin's background service; its executor (field i) queues messages for the Dart side.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundExecutor i = new BackgroundExecutor();

    public static final class BackgroundExecutor {
        public final List<Intent> delivered = new CopyOnWriteArrayList<>();

        /** Hands the message intent on; no Dart isolate runs here, so it is kept and the latch released. */
        public void O(Intent intent, CountDownLatch latch) {
            delivered.add(intent);
            if (latch != null) latch.countDown();
        }
    }
}
