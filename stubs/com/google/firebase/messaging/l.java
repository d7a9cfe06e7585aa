// Stand-in for the messaging SDK's intent handler: keeps each intent it is handed, in order.
package com.google.firebase.messaging;

import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l {
    public final List<Intent> handled = new CopyOnWriteArrayList<>();

    public void a(Intent intent) {
        handled.add(intent);
    }
}
