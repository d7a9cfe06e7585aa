/*
 * Suspended state for StageGate.awaitStages, with the owning gate, a label, the last result and
 * two StageGate slots. On resume it stores the result, sets the label's top bit and calls
 * awaitStages again with itself.
 */
package beacon;

import app.stage.StageGate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public StageGate firstStage;
    public final StageGate owner;
    public int label;
    public Object result;
    public StageGate secondStage;

    public FlowContinuation(StageGate stageGate, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = stageGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitStages(this);
    }
}
