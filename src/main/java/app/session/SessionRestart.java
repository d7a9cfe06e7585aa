/*
 * Persists a restarted session as a resumable suspend block: invokeSuspend calls saveSession with
 * the manager's data store, the session number and the start time, then completes with Unit.
 * create copies the three captured values into a fresh instance bound to a new continuation, and
 * invoke runs that instance from its first step. The label field records how far the body has got,
 * so resuming after saveSession suspended finishes without saving a second time.
 */
package app.session;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Coroutine body launched by SessionManager.restartSession: persists the new session number and start time. */
public final class SessionRestart extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionManager manager;
    public final int sessionNumber;
    public final long startTime;
    private int label;

    public SessionRestart(SessionManager manager, int sessionNumber, long startTime, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.sessionNumber = sessionNumber;
        this.startTime = startTime;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionRestart(manager, sessionNumber, startTime, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionRestart) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // The label is set to 1 before the call, so if saveSession suspends, the later
                // resume lands in case 1 instead of repeating the save.
                label = 1;
                Object result = SessionDataStoreKt.saveSession(manager.getDataStore(), sessionNumber, startTime, this);
                // Passing COROUTINE_SUSPENDED up makes the caller wait; the save's outcome then
                // arrives as obj in case 1.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                // A failed save arrives here as the result and is rethrown, so the coroutine fails
                // rather than completing with Unit.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
