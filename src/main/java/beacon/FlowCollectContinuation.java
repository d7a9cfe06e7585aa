/*
 * Suspended state for StageGate.awaitStage, with the owning gate, a label, the last result and a
 * spare StageGate slot. On resume it stores the result, sets the label's top bit and calls
 * awaitStage again with itself.
 */
package beacon;

import app.stage.StageGate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final StageGate owner;
    public int label;
    public Object result;
    public StageGate stage;

    public FlowCollectContinuation(StageGate stageGate, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = stageGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitStage(this);
    }
}
