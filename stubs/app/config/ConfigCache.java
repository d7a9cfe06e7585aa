// Stand-in for the remote config SDK's cache: the task of the values last put in it.
package app.config;

import com.google.android.gms.tasks.Task;

public final class ConfigCache {
    public Task cachedTask;
}
