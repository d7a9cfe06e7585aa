/*
 * Holds the suspended state of CollectorWrapper.emit, which is the owning wrapper, a label and the
 * last result.
 */
package beacon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BeaconContinuation extends ContinuationImpl {
    public final CollectorWrapper owner;
    public int label;
    public Object result;

    public BeaconContinuation(CollectorWrapper collectorWrapper, Continuation continuation) {
        super(continuation);
        this.owner = collectorWrapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit turns a label such as 1 into -2147483647 before emit is re-entered
        // with a null value and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
