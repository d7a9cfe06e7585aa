/*
 * Suspend lambda run as a three-argument function with a FlowCollector, a Throwable and a
 * Continuation; it logs the throwable to DebugLogger under the dtxStorage tag and returns Unit.
 * kind picks the message: 0 for preferences that could not be read, and any other value for
 * metrics that could not be mapped. The collector argument is never used.
 */
package beacon;

import app.logging.DebugLogger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

public final class StorageErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable error;
    public final int kind;

    public StorageErrorLogger(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        switch (kind) {
            case 0:
                // Each call builds a fresh instance with arity 3 and the same kind, so an error
                // stored for one call is never seen by another.
                StorageErrorLogger storageErrorLogger = new StorageErrorLogger(3, continuation, 0);
                storageErrorLogger.error = th;
                return storageErrorLogger.invokeSuspend(Unit.INSTANCE);
            default:
                StorageErrorLogger storageErrorLogger2 = new StorageErrorLogger(3, continuation, 1);
                storageErrorLogger2.error = th;
                return storageErrorLogger2.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                // A failed Result passed in is rethrown here instead of being logged.
                ResultKt.throwOnFailure(obj);
                DebugLogger.log("dtxStorage", "reading data: preferences could not be retrieved", this.error);
                return Unit.INSTANCE;
            // Every kind except 0 lands here, not only 1.
            default:
                ResultKt.throwOnFailure(obj);
                DebugLogger.log("dtxStorage", "mapping data: Metrics could not be retrieved", this.error);
                return Unit.INSTANCE;
        }
    }
}
