package com.google.firebase.messaging;

import android.graphics.Typeface;
import app.channel.MessageSender;
import app.channel.ReplyHandler;
import app.endpoint.EndPointInfo;
import app.endpoint.EventDatabase;
import app.logging.DebugLogger;
import app.session.SessionInfo;
import app.timing.SessionMetrics;
import communication.LocalServerData;
import flow.EventFlowGovernor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONException;
import org.json.JSONObject;
import retry.RetryState;
import rum.dispatch.RumEventDispatcher;
import summary.ViewSummarizer;
import time.TimeProvider;

/**
 * One class, several roles, chosen by the constructor: the agent's batch provider, a config request,
 * the view tracker, a platform message channel and a loaded emoji font. {@code b} is always the first
 * constructor argument.
 */
public final class B_2 {
    public final Object b;

    // batch provider
    private EventDatabase database;
    private int envelopeBytes;
    private TimeProvider clock;

    // config request
    public EndPointInfo endpoint;
    public LocalServerData serverData;
    public RetryState retryState;
    public Integer dataVersion;

    // view tracker
    public ViewSummarizer summarizer;
    public RumEventDispatcher eventDispatcher;
    private String viewName;
    private long viewStart;

    // message channel
    public String channelName;
    public Object codec;
    public Object handler;

    // emoji font
    public Object metadata;

    public B_2(EndPointInfo endpoint, EventDatabase database, int envelopeBytes, TimeProvider clock) {
        this.b = endpoint;
        this.endpoint = endpoint;
        this.database = database;
        this.envelopeBytes = envelopeBytes;
        this.clock = clock;
    }

    public B_2(EndPointInfo endpoint, LocalServerData serverData, RetryState retryState, Integer dataVersion) {
        this.b = endpoint;
        this.endpoint = endpoint;
        this.serverData = serverData;
        this.retryState = retryState;
        this.dataVersion = dataVersion;
    }

    public B_2(EventFlowGovernor dispatcher, TimeProvider clock, ViewSummarizer summarizer, RumEventDispatcher eventDispatcher) {
        this.b = dispatcher;
        this.clock = clock;
        this.summarizer = summarizer;
        this.eventDispatcher = eventDispatcher;
    }

    public B_2(Object messenger, String channelName, Object codec, Object taskQueue) {
        this.b = messenger;
        this.channelName = channelName;
        this.codec = codec;
    }

    public B_2(Typeface typeface, Object metadata) {
        this.b = typeface;
        this.metadata = metadata;
    }

    /**
     * The oldest stored events whose payloads, commas and envelope fit in maxBytes (at least one, so an
     * oversized event does not block the queue), and whether more events are pending. No batch when
     * nothing is stored.
     */
    public Pair<Batch, Boolean> nextBatch(long maxBytes) {
        List<EventDatabase.Record> pending = database.pending(PAGE);
        if (pending.isEmpty()) return new Pair<>(null, false);
        long budget = maxBytes - envelopeBytes;
        long used = 0;
        List<EventDatabase.Record> picked = new ArrayList<>();
        for (EventDatabase.Record r : pending) {
            long size = r.getPayload().getBytes(StandardCharsets.UTF_8).length + (picked.isEmpty() ? 0 : 1);
            if (!picked.isEmpty() && used + size > budget) break;
            picked.add(r);
            used += size;
        }
        boolean resend = database.handOut(picked);
        return new Pair<>(new Batch(endpoint, picked, resend), picked.size() < pending.size() || pending.size() == PAGE);
    }

    private static final int PAGE = 1000;

    /** Starts tracking a view; a view still open is stopped first. */
    public synchronized void startView(String name) {
        stopView();
        viewName = name;
        viewStart = clock.millisSinceEpoch();
    }

    /**
     * Stops the current view and submits its view event; the view summary counts start from zero once
     * the event has been enriched. Returns the view's duration in ms, or -1 when no view was open.
     */
    public synchronized long stopView() {
        if (viewName == null) return -1;
        String name = viewName;
        viewName = null;
        long duration = clock.millisSinceEpoch() - viewStart;
        try {
            JSONObject event = new JSONObject().put("event.kind", "VIEW").put("view.name", name);
            DebugLogger.log("dtxEventGeneration", "view event: " + event);
            eventDispatcher.submitTimedEvent(event, viewStart, duration, SessionMetrics.sequenceNumber(SessionInfo.current()), false, null);
            Function2<CoroutineScope, Continuation<? super Unit>, Object> reset = (scope, continuation) -> {
                summarizer.reset();
                return Unit.INSTANCE;
            };
            ((EventFlowGovernor) b).submit(reset);
        } catch (JSONException e) {
            DebugLogger.log("dtxEventGeneration", "view event can't be generated");
        }
        return duration;
    }

    /**
     * Sends message on the channel through the messenger; its answer reaches reply. Without a messenger
     * the reply gets null, as a channel without a listener on the other side does.
     */
    public void send(Object message, ReplyHandler reply) {
        if (b instanceof MessageSender) ((MessageSender) b).send(channelName, message, reply);
        else if (reply != null) reply.handleChannelReply(null);
    }

    /** Sets (or clears with null) the handler for messages arriving on this channel, and tells the messenger. */
    public void setMessageHandler(Object handler) {
        this.handler = handler;
        if (b instanceof MessageSender) ((MessageSender) b).setMessageHandler(channelName, handler == null ? null : this);
    }

    /** Events handed out for one data request; resend marks events handed out before. */
    public static final class Batch {
        public final EndPointInfo endpoint;
        public final List<EventDatabase.Record> events;
        public final boolean flag;

        public Batch(EndPointInfo endpoint, List<EventDatabase.Record> events, boolean flag) {
            this.endpoint = endpoint;
            this.events = events;
            this.flag = flag;
        }
    }
}
