/*
 * Suspend lambda that copies one EndPointInfo into a PreferenceEditor, putting its application id
 * under appIdKey and its URL under beaconUrlKey, then returns Unit without suspending.
 * ClearEventPayloadCoroutine removes the same two keys.
 */
package beacon;

import app.endpoint.EndPointInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;
import storage.PreferenceKey;

public final class EventPayloadWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;
    public final EndPointInfo payload;

    public EventPayloadWriter(EndPointInfo endPointInfo, Continuation continuation) {
        super(2, continuation);
        this.payload = endPointInfo;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance that carries the same payload and has the editor
        // argument bound to it.
        EventPayloadWriter eventPayloadWriter = new EventPayloadWriter(this.payload, continuation);
        eventPayloadWriter.editor = obj;
        return eventPayloadWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that isn't a PreferenceEditor makes the cast throw ClassCastException.
        return ((EventPayloadWriter) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if a failed Result is passed in, so nothing is written in that case.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        PreferenceKey key = EventPayloadKeys.appIdKey;
        PreferenceKey appIdKey = EventPayloadKeys.appIdKey;
        EndPointInfo endPointInfo = this.payload;
        editor.set(appIdKey, endPointInfo.getApplicationId());
        editor.set(EventPayloadKeys.beaconUrlKey, endPointInfo.getUrl());
        return Unit.INSTANCE;
    }
}
