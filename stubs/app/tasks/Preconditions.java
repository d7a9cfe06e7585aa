// Stand-in for the task library's factory of completed tasks.
package app.tasks;

import com.google.android.gms.tasks.Task;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> Task<T> completedTask(T result) {
        return new Task<>(result, null);
    }
}
