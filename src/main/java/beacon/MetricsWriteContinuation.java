/*
 * Suspended state for TaggedHolder.loadMetrics, keeping the holder, a label and the last result.
 * On resume it records the result, sets the label's top bit and calls loadMetrics again with
 * itself.
 */
package beacon;

import app.agent.TaggedHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MetricsWriteContinuation extends ContinuationImpl {
    public final TaggedHolder owner;
    public int label;
    public Object result;

    public MetricsWriteContinuation(TaggedHolder taggedHolder, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = taggedHolder;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadMetrics(this);
    }
}
