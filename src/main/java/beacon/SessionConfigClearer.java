/*
 * Suspend lambda that removes the five SessionConfigKeys entries from a PreferenceEditor and
 * returns Unit without suspending. The five are revision, both size limits, capture and user
 * interaction capture, and removing them undoes what SessionConfigWriter sets.
 */
package beacon;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;

public final class SessionConfigClearer extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;

    public SessionConfigClearer(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Always builds the new instance with arity 2, whatever arity this one was given, and
        // binds the editor argument to it.
        SessionConfigClearer sessionConfigClearer = new SessionConfigClearer(2, continuation);
        sessionConfigClearer.editor = obj;
        return sessionConfigClearer;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException when the first argument isn't a PreferenceEditor.
        return ((SessionConfigClearer) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before any key is removed.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        editor.remove(SessionConfigKeys.revisionKey);
        editor.remove(SessionConfigKeys.maxBeaconSizeKibKey);
        editor.remove(SessionConfigKeys.maxEventSizeKibKey);
        editor.remove(SessionConfigKeys.captureKey);
        editor.remove(SessionConfigKeys.userInteractionCaptureKey);
        return Unit.INSTANCE;
    }
}
