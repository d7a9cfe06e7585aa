// Stand-in for the Play services task completion source: completes once, with a result or an exception.
package app.completion;

public class CompletionSource {
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized void setResult(Object result) {
        checkOpen();
        this.result = result;
        complete = true;
    }

    public synchronized void setException(Exception exception) {
        checkOpen();
        this.exception = exception;
        complete = true;
    }

    /** The result; throws the stored exception, or IllegalStateException while not complete. */
    public synchronized Object getResult() throws Exception {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw exception;
        return result;
    }

    private void checkOpen() {
        if (complete) throw new IllegalStateException("Task is already complete");
    }
}
