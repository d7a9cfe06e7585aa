package rum.dispatch;

import beacon.MetricsData;
import java.util.ArrayList;
import java.util.Collections;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import metrics.MetricsRepository;
import metrics.SessionInformationMetrics;
import org.json.JSONObject;
import rules.EnrichmentRules;

/**
 * Processes one event on the dispatcher's executor. Kind 0: an event of this run, extra holds its
 * action ids and the device attributes come from the current metrics. Kind 1: an exit event of an
 * earlier run, extra holds the metrics that run stored.
 */
public final class RumEventTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RumEventDispatcher dispatcher;
    public final JSONObject event;
    public final long startTime;
    public final SessionInformationMetrics metrics;
    public final Object extra;
    public final int kind;

    public RumEventTask(RumEventDispatcher dispatcher, JSONObject event, long startTime, SessionInformationMetrics metrics,
                        Object extra, Continuation continuation, int kind) {
        super(2, continuation);
        this.dispatcher = dispatcher;
        this.event = event;
        this.startTime = startTime;
        this.metrics = metrics;
        this.extra = extra;
        this.kind = kind;
    }

    /** Kind 0 without action ids; startTime is an Integer or a Long. */
    public RumEventTask(RumEventDispatcher dispatcher, JSONObject event, Object startTime, SessionInformationMetrics metrics,
                        Continuation continuation) {
        this(dispatcher, event, ((Number) startTime).longValue(), metrics, null, continuation, 0);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new RumEventTask(dispatcher, event, startTime, metrics, extra, continuation, kind);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RumEventTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MetricsData metricsData = kind == 1 ? (MetricsData) extra : ((MetricsRepository) dispatcher.eventMillis).getMetrics();
        ArrayList<Object> context = new ArrayList<>();
        context.addAll(EnrichmentRules.contextAttributes(metrics, metricsData));
        Object[] actionIds = kind == 1 ? null : (Object[]) extra;
        RumEventDispatcher.processEventFromContext(dispatcher, event, startTime, context, Collections.emptyList(), actionIds);
        return Unit.INSTANCE;
    }
}
