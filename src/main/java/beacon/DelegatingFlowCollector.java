/*
 * A Flow that collects its source flow through a CollectorWrapper around the downstream collector.
 * The wrapper is built with 0 when kind is 0 and with 1 for every other kind.
 */
package beacon;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingFlowCollector implements Flow {
    public final int kind;
    public final Flow source;

    public DelegatingFlowCollector(Flow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowcollector, Continuation continuation) {
        int kind = this.kind;
        Flow flow = this.source;
        switch (kind) {
            case 0:
                Object collect = flow.collect(new CollectorWrapper(flowcollector, 0), continuation);
                // A suspended collect is passed up unchanged so the caller suspends too; any
                // finished result is replaced by Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Object collect2 = flow.collect(new CollectorWrapper(flowcollector, 1), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
