// Stand-in for the task library's continuation: runs once the previous task is complete.
package app.continuation;

import com.google.android.gms.tasks.Task;

public interface TaskContinuation {
    Object runFetchTask(Task task);
}
