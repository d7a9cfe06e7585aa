/*
 * Suspend lambda that boxes its long value as a Long, writes it under CrashKeys.reasonCrashKey
 * through a PreferenceEditor, and returns Unit without suspending.
 */
package beacon;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;
import storage.PreferenceKey;

public final class PutLongCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;
    public final long value;

    public PutLongCoroutine(long value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance keeps the same value and gets the editor argument bound to it.
        PutLongCoroutine putLongCoroutine = new PutLongCoroutine(this.value, continuation);
        putLongCoroutine.editor = obj;
        return putLongCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException when the first argument isn't a PreferenceEditor.
        return ((PutLongCoroutine) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown, so the value is not written.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        PreferenceKey key = CrashKeys.reasonCrashKey;
        editor.set(CrashKeys.reasonCrashKey, new Long(this.value));
        return Unit.INSTANCE;
    }
}
