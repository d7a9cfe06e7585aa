// Stand-in for the task library's success continuation, as the remote config cache uses it.
package app.continuation;

import com.google.android.gms.tasks.Task;

public interface SuccessContinuation {
    Task completeCacheReset(Object result);
}
