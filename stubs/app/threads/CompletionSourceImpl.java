// Stand-in for the SDK's completable future, on top of java.util.concurrent.CompletableFuture.
package app.threads;

import app.futures.SettableResult;
import java.util.concurrent.CompletableFuture;

public class CompletionSourceImpl extends CompletableFuture<Object> implements SettableResult {
    @Override
    public boolean fail(Exception error) {
        return completeExceptionally(error);
    }
}
