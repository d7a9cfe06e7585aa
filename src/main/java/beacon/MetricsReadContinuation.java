/*
 * Suspended state for MetricsReader.read, keeping the owning reader, a label and the last result.
 * On resume it stores the result, sets the label's top bit and calls read again with a null
 * argument and itself.
 */
package beacon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MetricsReadContinuation extends ContinuationImpl {
    public final MetricsReader owner;
    public int label;
    public Object result;

    public MetricsReadContinuation(MetricsReader metricsReader, Continuation continuation) {
        super(continuation);
        this.owner = metricsReader;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.read(null, this);
    }
}
