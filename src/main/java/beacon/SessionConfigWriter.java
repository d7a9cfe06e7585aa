/*
 * Suspend lambda that writes one SessionConfig into a PreferenceEditor under the SessionConfigKeys
 * keys and returns Unit without suspending. The revision goes in as a Long, the two size limits as
 * Integer, the capture value directly, and the user interaction capture list as one joined string.
 * SessionConfigClearer removes the same five keys.
 */
package beacon;

import app.braze.dispatch.IndexedFunction1;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;
import storage.PreferenceKey;

public final class SessionConfigWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;
    public final SessionConfig sessionConfig;

    public SessionConfigWriter(SessionConfig sessionConfig, Continuation continuation) {
        super(2, continuation);
        this.sessionConfig = sessionConfig;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance keeps the same config and gets the editor argument bound to it.
        SessionConfigWriter sessionConfigWriter = new SessionConfigWriter(this.sessionConfig, continuation);
        sessionConfigWriter.editor = obj;
        return sessionConfigWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException when the first argument isn't a PreferenceEditor.
        return ((SessionConfigWriter) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown, so nothing is written.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        PreferenceKey key = SessionConfigKeys.revisionKey;
        SessionConfig sessionConfig = this.sessionConfig;
        long revision = sessionConfig.revision;
        editor.set(key, new Long(revision));
        editor.set(SessionConfigKeys.maxBeaconSizeKibKey, new Integer(sessionConfig.maxBeaconSizeKib));
        editor.set(SessionConfigKeys.maxEventSizeKibKey, new Integer(sessionConfig.maxEventSizeKib));
        editor.set(SessionConfigKeys.captureKey, sessionConfig.capture);
        // The capture list is joined by CollectionsKt.joinToString with "," and IndexedFunction1(2) and
        // stored as a single value under a key made by z. Every key is written on each run, so
        // nothing from an earlier config is left behind.
        editor.set(SessionConfigKeys.userInteractionCaptureKey, CollectionsKt.joinToString(sessionConfig.userInteractionCapture, ",", "", "", -1, "...", (Function1) new IndexedFunction1(2)));
        return Unit.INSTANCE;
    }
}
