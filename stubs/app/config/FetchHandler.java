// Stand-in for the remote config SDK's fetch handler: the fetch itself is handed to the backend it is given.
package app.config;

import com.google.android.gms.tasks.Task;
import java.util.Map;

public final class FetchHandler {
    /** Fetches the values, sending the given custom headers. */
    public interface Backend {
        Task fetch(long minimumIntervalSeconds, Map customHeaders);
    }

    public final FetchMetadata metadata;
    private final Backend backend;

    public FetchHandler(FetchMetadata metadata, Backend backend) {
        this.metadata = metadata;
        this.backend = backend;
    }

    /** A failed previous task ends the chain with its failure; otherwise the backend fetches. */
    public Task fetch(Task previous, long minimumIntervalSeconds, Map customHeaders) {
        if (!previous.isSuccessful()) {
            return previous;
        }
        return backend.fetch(minimumIntervalSeconds, customHeaders);
    }
}
