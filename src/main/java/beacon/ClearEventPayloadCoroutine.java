/*
 * Suspend lambda that takes a PreferenceEditor, removes the application id and beacon URL keys of
 * EventPayloadKeys, and finishes with Unit without ever suspending.
 */
package beacon;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;

public final class ClearEventPayloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;

    public ClearEventPayloadCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        ClearEventPayloadCoroutine clearEventPayloadCoroutine = new ClearEventPayloadCoroutine(2, continuation);
        clearEventPayloadCoroutine.editor = obj;
        return clearEventPayloadCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a PreferenceEditor, or the cast throws ClassCastException
        // before any key is touched.
        return ((ClearEventPayloadCoroutine) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, so no key is removed in that case.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        editor.remove(EventPayloadKeys.appIdKey);
        editor.remove(EventPayloadKeys.beaconUrlKey);
        return Unit.INSTANCE;
    }
}
