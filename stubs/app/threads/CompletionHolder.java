// Stand-in for the SDK's task wrapper that carries the future a background callable completes.
package app.threads;

public class CompletionHolder {
    public final CompletionSourceImpl future = new CompletionSourceImpl();
}
