/*
 * Suspend lambda that saves one MetricsData snapshot into a PreferenceEditor under the MetricKeys
 * keys and returns Unit without suspending. Numeric fields are boxed and set directly, and so are
 * the rooted, OS name, instance, session, crash reporting and network type values. Manufacturer,
 * model, location, OS version, bundle and version name go through TaggedHolder.dispatchResult with
 * the holder passed in. The app version is written only when present, and its keys are removed
 * otherwise.
 */
package beacon;

import app.agent.TaggedHolder;
import app.version.AppVersion;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PreferenceEditor;

public final class MetricsPersister extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editor;
    public final MetricsData metrics;
    public final TaggedHolder holder;

    public MetricsPersister(MetricsData metricsData, TaggedHolder taggedHolder, Continuation continuation) {
        super(2, continuation);
        this.metrics = metricsData;
        this.holder = taggedHolder;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance with the same metrics and holder, and binds the editor argument
        // to it.
        MetricsPersister metricsPersister = new MetricsPersister(this.metrics, this.holder, continuation);
        metricsPersister.editor = obj;
        return metricsPersister;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that isn't a PreferenceEditor makes the cast throw ClassCastException
        // before anything is written.
        return ((MetricsPersister) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, so no key is touched.
        ResultKt.throwOnFailure(obj);
        PreferenceEditor editor = (PreferenceEditor) this.editor;
        MetricsData metricsData = this.metrics;
        int screenWidth = metricsData.deviceScreenWidth;
        editor.set(MetricKeys.deviceScreenWidth, new Integer(screenWidth));
        editor.set(MetricKeys.deviceScreenHeight, new Integer(metricsData.deviceScreenHeight));
        editor.set(MetricKeys.deviceOrientation, new Integer(metricsData.deviceOrientation));
        editor.set(MetricKeys.deviceBatteryLevel, new Integer(metricsData.deviceBatteryLevel));
        editor.set(MetricKeys.deviceIsRooted, metricsData.deviceIsRooted);
        editor.set(MetricKeys.osName, metricsData.osName);
        editor.set(MetricKeys.instanceId, metricsData.instanceId);
        editor.set(MetricKeys.sessionId, metricsData.sessionId);
        editor.set(MetricKeys.sessionActive, metricsData.sessionActive);
        editor.set(MetricKeys.crashReporting, metricsData.crashReporting);
        editor.set(MetricKeys.networkType, metricsData.networkType);
        editor.set(MetricKeys.sessionType, new Integer(metricsData.sessionType));
        TaggedHolder taggedHolder = this.holder;
        // Each of these calls gets the holder, the editor, the key and the value as static
        // arguments, in that order.
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.deviceManufacturer, metricsData.deviceManufacturer);
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.deviceModelIdentifier, metricsData.deviceModelIdentifier);
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.locationLatitude, metricsData.locationLatitude);
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.locationLongitude, metricsData.locationLongitude);
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.osVersion, metricsData.osVersion);
        TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.bundle, metricsData.bundle);
        AppVersion appVersion = metricsData.appVersion;
        // Without an app version both version keys are removed, so the editor keeps no version
        // from an earlier save. For example, a snapshot with appVersion null leaves neither
        // versionCode nor versionName set.
        if (appVersion != null) {
            editor.set(MetricKeys.versionCode, new Long(appVersion.versionCode));
            TaggedHolder.dispatchResult(taggedHolder, editor, MetricKeys.versionName, appVersion.versionName);
        } else {
            editor.remove(MetricKeys.versionCode);
            editor.remove(MetricKeys.versionName);
        }
        return Unit.INSTANCE;
    }
}
