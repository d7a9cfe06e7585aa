// Stand-in for the messaging SDK's request deduplicator: the in-flight task of each key.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public final class A_2 {
    public final Map<String, Task> b = new HashMap<>();
}
