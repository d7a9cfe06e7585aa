/*
 * Suspended state for CollectorWrapper.emit, keeping the wrapper, a label and the last result. On
 * resume it records the result, sets the label's top bit and calls emit again with a null value
 * and itself.
 */
package beacon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageReadContinuation extends ContinuationImpl {
    public final CollectorWrapper owner;
    public int label;
    public Object result;

    public StorageReadContinuation(CollectorWrapper collectorWrapper, Continuation continuation) {
        super(continuation);
        this.owner = collectorWrapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
