/*
 * Groups many small callbacks behind one class: each instance holds an owner object, an argument
 * object and an integer kind, and the interface methods cast those two objects to whatever types
 * their behaviour needs. Methods that serve several purposes switch on kind, so the kind chosen at
 * construction must match both the interface the instance is used through and the runtime types of
 * target and p, or a cast fails. The behaviours include loading stored event batches with their
 * metadata, deleting or counting dropped events, and building web request events. They also map
 * channel and task results into success or error callbacks, create components, and drive the
 * realtime config connection loop. Instances keep no mutable state of their own; shared state
 * lives in the captured objects, some of it guarded by locking on them.
 */
package app.agent;

import app.bridge.BridgeError;
import app.bridge.BridgeListener;
import app.bridge.BridgeResponse;
import app.bridge.BridgeResult;

import app.crypto.KeyParameters;
import app.crypto.PrimitiveFactory;

import app.report.EventSource;
import app.report.EventType;
import app.report.ParsedUrl;

import app.session.SessionInfo;

import app.coroutines.CoroutineUtils;

import app.logging.DebugLogger;

import app.tasks.Preconditions;

import app.plugin.RefreshableTask;

import rum.dispatch.RumEventDispatcher;
import rum.event.WebRequestEventBuilder;
import rum.webrequest.ConnectionCallbacks;
import rum.webrequest.WebRequestContext;
import rum.webrequest.WebRequestState;

import app.channel.MethodInvocation;
import app.channel.ReplyHandler;
import app.components.ComponentSpec;
import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.config.ConfigCache;
import app.config.ConfigContainer;
import app.config.FetchHandler;
import app.config.FetchMetadata;
import app.config.RealtimeHttpClient;
import app.configerrors.RealtimeConnectionException;
import app.configerrors.ThrottledFetchException;
import app.continuation.SuccessContinuation;
import app.continuation.TaskContinuation;
import app.database.DatabaseError;
import app.database.DatabasePlugin;
import app.dbcore.DatabaseErrors;
import app.dbcore.DatabaseException;
import app.delivery.Priority;
import app.errors.BridgeErrors;
import app.events.EventMessage;
import app.events.EventSubscription;
import app.flutter.ChannelError;
import app.insets.InsetsListener;
import app.insets.InsetsSnapshot;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.util.SecretBytes;
import app.messenger.ReplyCallback;
import app.metrics.DropReason;
import app.platform.PlatformValue;
import app.privacy.PrivacyRules;
import app.provider.ProviderCallback;
import app.provider.ProviderReference;
import app.review.InAppReviewPlugin;
import app.reviewapi.ReviewInfo;
import app.sync.GuardedWork;
import app.timing.SessionMetrics;
import app.transport.TransportEvent;
import app.transport.TransportTarget;
import app.upload.Uploader;
import app.version.LibraryVersion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.A_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Shared callback implementation; {@code kind} selects which behaviour a multi-purpose callback runs.
 */
public final class ActionDispatcher implements DatabaseFunction, OnCompleteListener,
        ReplyHandler, InsetsListener, EventSource, ProviderCallback,
        TaskContinuation, InstanceFactory, SuccessContinuation, GuardedWork {

    /**
     * Selects the behaviour in the methods that switch on it; methods without a switch ignore it.
     * Values tested are 4 in handleChannelReply, 13, 16 and 17 in runFetchTask, 14 in
     * createComponent, 22 in execute, and 1, 3, 11 and 12 in onComplete; any other value falls to
     * that method's default branch.
     */
    public final int kind;
    /**
     * The owner of the behaviour, such as a fetch handler, event store or result callback; its
     * expected type depends on the method and kind, and in onComplete the database branch uses it
     * as the result handler while kinds 1 and 3 use p for that role.
     */
    public final Object target;
    /**
     * The captured argument, such as a fetch time, batch target, id list or channel name; like
     * target, its type is fixed only by the method and kind that read it.
     */
    public final Object p;

    /**
     * Parameter order is target, kind, p rather than the field order, so callers pass the kind
     * second.
     */
    public ActionDispatcher(Object target, int kind, Object p) {
        this.kind = kind;
        this.target = target;
        this.p = p;
    }

    /**
     * Writes the outcome of a config fetch into shared preferences and returns the task unchanged
     * so it can sit in a continuation chain. Success stores status -1 together with the fetch time
     * from p, a ThrottledFetchException stores 2, and any other exception stores 1. A failed task
     * whose exception is null writes nothing.
     */
    private Object recordFetchStatus(Task task) {
        FetchHandler handler = (FetchHandler) target;
        Date fetchTime = (Date) p;
        if (task.isSuccessful()) {
            FetchMetadata metadata = handler.metadata;
            // Each branch edits while holding metadata.lock, which serializes these writes with
            // each other; apply() then commits asynchronously.
            synchronized (metadata.lock) {
                metadata.preferences.edit().putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof ThrottledFetchException) {
                    FetchMetadata metadata = handler.metadata;
                    synchronized (metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    FetchMetadata metadata = handler.metadata;
                    synchronized (metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return task;
    }

    /**
     * Builds a primitive from raw key bytes: the SecretBytes are unwrapped with Tink's
     * InsecureSecretKeyAccess token and handed to the factory in target together with the
     * parameters from the KeyParameters in p; a GeneralSecurityException from the factory reaches
     * the caller.
     */
    public Object decryptWithKey(SecretBytes keyMaterial) throws GeneralSecurityException {
        PrimitiveFactory factory = (PrimitiveFactory) target;
        return factory.create(keyMaterial.toByteArray(InsecureSecretKeyAccess.get()), ((KeyParameters) p).parameters());
    }

    /**
     * Loads one batch of persisted events for the TransportTarget in p and attaches their stored
     * metadata. Events at the target's own priority are loaded first, up to loadBatchSize, then
     * other priorities top up the remainder in Priority declaration order. For example, with
     * loadBatchSize 200 and 150 events at the target priority, the next priority is asked for at
     * most 50, and once 200 are held the loop stops.
     */
    @Override
    public Object apply(Object database) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        EventStore eventStore = (EventStore) target;
        StoreConfig config = eventStore.config;
        int batchSize = config.loadBatchSize;
        TransportTarget transportTarget = (TransportTarget) p;
        ArrayList events = eventStore.loadEvents(db, transportTarget, batchSize);
        // Fill the rest of the batch with events of the other priorities.
        for (Priority priority : Priority.values()) {
            // The target's own priority is skipped because its events were loaded above; remaining
            // is recomputed on each pass from the growing list.
            if (priority != transportTarget.priority) {
                int size = events.size();
                int remaining = config.loadBatchSize - size;
                if (remaining <= 0) {
                    break;
                }
                events.addAll(eventStore.loadEvents(db, transportTarget.withPriority(priority), remaining));
            }
        }
        HashMap metadataByEvent = new HashMap<>();
        // Produces a selection such as event_id IN (3,7,9), with a comma after every id except the
        // last.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            builder.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder selection = builder.append(')');
        // One query fetches metadata rows for the whole batch instead of one per event; columns 0,
        // 1 and 2 are read below as id, name and value.
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped into one set per event id, and the set is created on the first
                // row seen for that id.
                Set entries = (Set) metadataByEvent.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadataByEvent.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // Events are rewritten in place through the list iterator, so list order and length stay
        // the same; only events that have metadata rows are replaced.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent persistedEvent = (PersistedEvent) iterator.next();
            if (!metadataByEvent.containsKey(persistedEvent.id)) {
                continue;
            }
            // Rebuilds the event from a builder with every metadata name and value added, then
            // swaps in a new PersistedEvent with the same id and transport target.
            RumEventDispatcher eventBuilder = persistedEvent.event.toBuilder();
            long eventId = persistedEvent.id;
            for (MetadataEntry entry : (Set<MetadataEntry>) metadataByEvent.get(eventId)) {
                eventBuilder.putMetadata(entry.name, entry.value);
            }
            TransportEvent event = eventBuilder.build();
            iterator.set(new PersistedEvent(eventId, persistedEvent.transportTarget, event));
        }
        return events;
    }

    /**
     * Builds and submits an automatic web request event for the request in p, using the session
     * and trace identifiers held by the context in target. When the session's privacy rules
     * disallow EVENT_API, nothing is built and the decision is only logged. The event carries URL,
     * response code, protocol, method, byte counts and the context's trace fields.
     */
    @Override
    public void sendAutoWebRequestEvent(RumEventDispatcher rumEventDispatcher) {
        WebRequestContext source = (WebRequestContext) target;
        SessionInfo session = source.session;

        PrivacyRules privacyRules = session.privacyRules;
        EventType eventType = EventType.EVENT_API;
        boolean isEventCanBeCollectedOnCurrentCollectionLevel = privacyRules.allows(eventType);

        if (isEventCanBeCollectedOnCurrentCollectionLevel) {

            WebRequestState request = (WebRequestState) p;
            URLConnection connection = request.connection;
            // With no connection, String.valueOf receives a null reference and the URL parser is
            // given the text "null".
            ParsedUrl parsedUrl = CoroutineUtils.parseUrl(String.valueOf(connection != null ? connection.getURL() : null));

            WebRequestEventBuilder eventBuilder = new WebRequestEventBuilder("auto");
            // The trace fields start as null and are overwritten from the context further down,
            // after the request fields are filled.
            eventBuilder.traceParent = null;
            eventBuilder.traceState = null;
            eventBuilder.correlationId = null;
            eventBuilder.url = parsedUrl.url;
            eventBuilder.responseCode = request.responseCode;

            URLConnection protocolConnection = request.connection;
            eventBuilder.protocol = protocolConnection != null ? protocolConnection.getURL().getProtocol() : null;
            HttpURLConnection httpConnection = request.connection;
            // With no connection the method is recorded as "NA", and the protocol above as null.
            eventBuilder.requestMethod = httpConnection != null ? httpConnection.getRequestMethod() : "NA";

            eventBuilder.bytesSent = request.bytesSent;
            eventBuilder.bytesReceived = request.bytesReceived;

            eventBuilder.traceParent = source.traceParent;
            eventBuilder.traceState = source.traceState;
            eventBuilder.correlationId = source.correlationId;

            JSONObject event = eventBuilder.build();

            // The event is logged before the null check, so an invalid event shows up here as null
            // and is then reported below.
            DebugLogger.log("dtxEventGeneration", "auto web request event is generated: " + event);

            // A null build result is logged with the request URL and never submitted.
            if (event == null) {
                StringBuilder message = new StringBuilder("invalid RUM Request event for url ");
                URLConnection urlConnection = request.connection;
                String url = String.valueOf(urlConnection != null ? urlConnection.getURL() : null);
                DebugLogger.log("dtxEventGeneration", message.append(url).toString());
            } else {
                long startTime = source.startTime;
                long endTime = source.endTime;
                // The timestamp is the session start plus the context's start time, and the
                // duration is end minus start; with session start 1000000, start 500 and end 800
                // the event is stamped 1000500 with duration 300. The sequence number comes from
                // the session.
                rumEventDispatcher.submitTimedEvent(event, session.startTime + startTime, endTime - startTime,
                        SessionMetrics.sequenceNumber(session), false, null);
            }
        } else {
            StringBuilder sb = new StringBuilder("auto web request event shouldn't be collected, because of data collection level: ");
            sb.append(eventType);
            DebugLogger.log("dtxEventGeneration", sb.toString());
        }
    }

    /**
     * Forwards the message view captured in p, the supplied view and the insets to the wrapper's
     * static helper and returns the snapshot it produces.
     */
    @Override
    public InsetsSnapshot wrapInAppMessageView(InsetsSnapshot insets, View view) {
        DefaultInAppMessageViewWrapper wrapper = (DefaultInAppMessageViewWrapper) target;
        View messageView = ((View) p);
        return DefaultInAppMessageViewWrapper.n(wrapper, messageView, view, insets);
    }

    /**
     * Runs guarded work chosen by kind. Kind 22 deletes the stored events whose ids are in p; any
     * other kind records one dropped-event count per entry of the map in p in the uploader's
     * metrics store. Both return null.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 22: {
                Uploader uploader = (Uploader) this.target;
                EventStore eventStore = (EventStore) uploader.eventStore;
                Iterable ids = (Iterable) this.p;
                // The delete is skipped for an empty id collection, so no statement is compiled or
                // run for an empty batch.
                if (ids.iterator().hasNext()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("DELETE FROM events WHERE _id in ");
                    builder.append(EventStore.toIdList(ids));
                    // The statement is compiled and executed directly on the store's database,
                    // with the ids placed into the SQL text by toIdList.
                    eventStore.getDatabase().compileStatement(builder.toString()).execute();
                }
                return null;
            }
            default: {
                Uploader uploader = (Uploader) this.target;
                HashMap hashMap = (HashMap) this.p;
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    // Map values must be Integer; each is widened to long and recorded with its
                    // map key and reason INVALID_PAYLOD.
                    long count = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((EventStore) uploader.metricsStore).recordDroppedEvent(count, reason, key);
                }
                return null;
            }
        }
    }

    /**
     * Fans one provider reference out to two callbacks, target first and p second; if the first
     * throws, the second is not called.
     */
    @Override
    public void dispatchToAll(ProviderReference reference) {
        ((ProviderCallback) target).dispatchToAll(reference);
        ((ProviderCallback) p).dispatchToAll(reference);
    }

    /**
     * Delivers a message to the listener in p at most once per activation of the subscription in
     * target.
     */
    public void notifyOnce(EventMessage message) {
        // compareAndSet from true to false checks and clears the active flag in one atomic step,
        // so among racing threads only one delivers, and calls made after the flag is false are
        // dropped.
        if (((EventSubscription) target).active.compareAndSet(true, false)) {
            ((BridgeListener) p).onEvent(message);
        }
    }

    /**
     * Turns a channel reply into a callback. A List reply with more than one element is read as
     * error code, message and details at indices 0, 1 and 2. A reply that is not a List is treated
     * as a failed connection on the channel named in p.
     */
    @Override
    public void handleChannelReply(Object reply) {
        switch (kind) {
            // Kind 4 reports to a BridgeResult: an error from the list, a null-error when the only
            // element is null, and otherwise success with element 0 cast to BridgeResponse.
            case 4: {
                BridgeResult result = (BridgeResult) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        Object details = list.get(2);

                        BridgeError error = new BridgeError(details, code, message);
                        result.error(error);
                    } else if (list.get(0) == null) {
                        BridgeError error = new BridgeError("", "null-error", "Flutter api returned null value for non-null return value.");
                        result.error(error);
                    } else {
                        BridgeResponse response = (BridgeResponse) list.get(0);
                        result.success(response);
                    }
                } else {
                    // The connection error is built by BridgeErrors from the String in p.
                    BridgeError error = BridgeErrors.connectionError((String) p);
                    result.error(error);
                }
                break;
            }
            // Any other kind reports only errors to a ReplyCallback; a List reply with one element
            // or fewer makes no call here.
            default: {
                ReplyCallback callback = (ReplyCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        Object details = list.get(2);
                        ChannelError error = new ChannelError(details, code, message);
                        callback.onError(error);
                    }
                    break;
                }

                String channelName = (String) p;
                StringBuilder builder = new StringBuilder("Unable to establish connection on channel: ");
                // For a channel named "sync" the message reads "Unable to establish connection on
                // channel: sync.".
                String message = builder.append(channelName).append(".").toString();
                ChannelError error = new ChannelError("", "channel-error", message);
                callback.onError(error);
                break;
            }
        }
    }

    /**
     * Creates a component from the container. Kind 14 returns a LibraryVersion named by the String
     * in target, whose value is read from the Context according to the PlatformValue in p; any
     * other kind runs the factory of the ComponentSpec in p inside a trace section named by
     * target.
     */
    @Override
    public Object createComponent(DependencyContainer container) {
        switch (kind) {
            case 14: {
                Context context = (Context) container.get(Context.class);

                String value;
                PlatformValue platformValue = (PlatformValue) this.p;
                // This switch is on the PlatformValue's own kind, not the dispatcher's; values 9,
                // 10 and 11 are handled explicitly and anything else reports the installer.
                switch (platformValue.kind) {
                    case 9: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // Gives an empty string when the context has no ApplicationInfo.
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }

                    case 10: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion exists on ApplicationInfo only from API level 24, so older
                        // devices report an empty string.
                        value = applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    }

                    // Features are checked in a fixed order, so a device reporting several gets
                    // the first match: tv, watch, auto, then embedded, which is checked only on
                    // API 26 and up; no match yields an empty string.
                    case 11: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        String deviceType;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            deviceType = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            deviceType = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            deviceType = "auto";
                        } else if (sdkInt >= 26
                                && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            deviceType = "embedded";
                        } else {
                            deviceType = "";
                        }
                        value = deviceType;
                        break;
                    }

                    default: {
                        PackageManager packageManager = context.getPackageManager();
                        String installerPackageName = packageManager.getInstallerPackageName(context.getPackageName());
                        // A null installer name yields an empty string; otherwise the name passes
                        // through FirebaseCommonRegistrar.a before use.
                        value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                        break;
                    }
                }
                return new LibraryVersion((String) target, value);
            }
            default: {
                String sectionName = (String) target;
                ComponentSpec componentSpec = (ComponentSpec) this.p;
                try {
                    // Ending the section in finally keeps the Trace begin and end calls paired on
                    // this thread even when the factory throws.
                    Trace.beginSection(sectionName);
                    return componentSpec.factory.createComponent(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * Continuation for config tasks chosen by kind. Kind 13 calls remove with the String key in p
     * on a member of target while synchronized on target, then passes the task on. Kind 16 starts
     * a fetch with the header map in p and 0 as the second argument. Kind 17 records fetch status.
     * Any other kind handles one attempt of the realtime connection whose Task is in p.
     */
    @Override
    public Object runFetchTask(Task task) {
        switch (kind) {
            case 13: {
                A_2 deduplicator = (A_2) target;
                String key = (String) p;
                synchronized (deduplicator) {
                    deduplicator.b.remove(key);
                }
                return task;
            }

            case 16: {
                HashMap customHeaders = (HashMap) this.p;
                return ((FetchHandler) this.target).fetch(task, 0L, customHeaders);
            }

            case 17: {
                recordFetchStatus(task);
                return task;
            }

            // Handles one realtime connection attempt: a 200 response resets the retry count and
            // backoff and starts listening on the stream, and afterwards the connection is closed
            // and the next step chosen. The attempt ends in retryConnection whenever the status is
            // retryable, missing or 200, and in propagateError for any other status. The returned
            // task is already complete with null whatever the outcome.
            default: {
                RealtimeHttpClient client = (RealtimeHttpClient) target;
                Task connectionTask = (Task) p;

                Integer statusCode = null;
                HttpURLConnection httpURLConnection = null;

                try {
                    // A failed connection task is rethrown as IOException so the catch logs it and
                    // the finally sees a null status code, which counts as retryable.
                    if (!connectionTask.isSuccessful()) {
                        throw new IOException(connectionTask.getException());
                    }
                    // isConnecting is set and cleared under the client's monitor; the finally
                    // clears it on every path, including after listening returns.
                    synchronized (client) {
                        client.isConnecting = true;
                    }
                    httpURLConnection = (HttpURLConnection) connectionTask.getResult();
                    statusCode = ConnectionCallbacks.getResponseCode(httpURLConnection);

                    if (statusCode == 200) {
                        synchronized (client) {
                            // A successful connect restores the retry budget to 8 and resets the
                            // realtime backoff before listening.
                            client.retriesRemaining = 8;
                        }
                        client.metadata.setRealtimeBackoff(0, FetchMetadata.RESET_BACKOFF);
                        client.createStreamListener(httpURLConnection).listen();
                    }
                } catch (IOException e) {
                    Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
                } finally {
                    // This runs on every path. The connection may still be null if the connection
                    // task failed.
                    // A 403's message is read before the close, which discards the error stream.
                    String forbiddenMessage = statusCode != null && statusCode == 403 ? RealtimeHttpClient.parseErrorMessage(ConnectionCallbacks.getErrorStream(httpURLConnection)) : null;
                    RealtimeHttpClient.closeConnection(httpURLConnection);
                    synchronized (client) {
                        client.isConnecting = false;
                    }

                    // A missing status code (connection failure) is treated as retryable.
                    boolean retryable = statusCode == null || RealtimeHttpClient.isRetryableStatus(statusCode);

                    // Retryable outcomes move the backoff forward from the current time before the
                    // retry below.
                    if (retryable) {
                        long currentTimeMillis = System.currentTimeMillis();
                        client.updateBackoff(new Date(currentTimeMillis));
                    }

                    // A null status is retryable, so this branch always sees a real status code to
                    // unbox. For example, a 400 that isRetryableStatus rejects becomes a
                    // RealtimeConnectionException with the formatted message and code 400.
                    if (!retryable && statusCode != 200) {
                        String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
                        // For 403 the message read from the error stream before the close replaces
                        // the formatted one.
                        if (statusCode == 403) {
                            message = forbiddenMessage;
                        }
                        int responseCode = statusCode;
                        client.propagateError(new RealtimeConnectionException(message, responseCode, 0));
                    } else {
                        // A 200 that is not retryable also lands here, so the client reconnects
                        // once listening returns.
                        client.retryConnection();
                    }
                }
                return Preconditions.completedTask(null);
            }
        }
    }

    /**
     * Reports a finished task to the handler chosen by kind. Kinds 1 and 3 pass the result, or an
     * error map with code "unknown", to the RefreshableTask in p. Kind 11 reports the review-flow
     * outcome as a Boolean, and kind 12 hands the Intent in p to target. Every other kind maps
     * database errors for the RefreshableTask in target.
     */
    @Override
    public void onComplete(Task task) {
        String errorMessage;
        Object argument = p;
        Object owner = target;

        switch (kind) {
            // On failure the map's message is the exception's message, or a fixed fallback when
            // the task has no exception; the raw message, possibly null, is also passed as the
            // third argument, and the second names the plugin, here firebase_app_installations.
            case 1: {
                RefreshableTask refreshableTask = (RefreshableTask) argument;
                if (task.isSuccessful()) {
                    refreshableTask.success(task.getResult());
                } else {
                    Throwable exception = task.getException();
                    if (exception != null) {
                        errorMessage = exception.getMessage();
                    } else {
                        errorMessage = null;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("code", "unknown");
                    if (exception != null) {
                        hashMap.put("message", exception.getMessage());
                    } else {
                        hashMap.put("message", "An unknown error has occurred.");
                    }
                    refreshableTask.error(hashMap, "firebase_app_installations", errorMessage);
                    break;
                }
                break;
            }

            // Same handling as kind 1, except that the error is tagged firebase_messaging.
            case 3: {
                RefreshableTask refreshableTask = (RefreshableTask) argument;
                if (task.isSuccessful()) {
                    refreshableTask.success(task.getResult());
                } else {
                    Throwable exception = task.getException();
                    if (exception != null) {
                        errorMessage = exception.getMessage();
                    } else {
                        errorMessage = null;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("code", "unknown");
                    if (exception != null) {
                        hashMap.put("message", exception.getMessage());
                    } else {
                        hashMap.put("message", "An unknown error has occurred.");
                    }
                    refreshableTask.error(hashMap, "firebase_messaging", errorMessage);
                    break;
                }
                break;
            }

            default: {
                if (kind == 11) {
                    InAppReviewPlugin reviewPlugin = (InAppReviewPlugin) owner;
                    if (task.isSuccessful()) {
                        Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow");
                        RefreshableTask refreshableTask = (RefreshableTask) argument;
                        // The ReviewInfo from a successful request is stored on the plugin before
                        // the caller receives true.
                        reviewPlugin.reviewInfo = (ReviewInfo) task.getResult();
                        refreshableTask.success(Boolean.TRUE);
                        break;
                    }

                    // A failed request is still reported through success, with false, so the
                    // caller never receives an error from this path.
                    Log.w("InAppReviewPlugin", "onComplete: Unsuccessfully requested review flow");
                    RefreshableTask refreshableTask = (RefreshableTask) argument;
                    refreshableTask.success(Boolean.FALSE);
                    break;
                }

                // Here target is the result handler and p the MethodInvocation, the reverse of
                // kinds 1 and 3.
                if (kind != 12) {
                    HashMap instances = DatabasePlugin.instances;
                    RefreshableTask resultHandler = (RefreshableTask) owner;
                    if (task.isSuccessful()) {
                        Object result = task.getResult();
                        resultHandler.success(result);
                    } else {
                        Throwable throwable = task.getException();
                        DatabaseError error;
                        // Errors are normalized in order: an existing DatabaseError is used as is,
                        // a DatabaseException is converted through its code, and anything else,
                        // including a null exception, is logged with the method name and wrapped
                        // by its message.
                        if (throwable instanceof DatabaseError) {
                            error = (DatabaseError) throwable;
                        } else if (throwable instanceof DatabaseException) {
                            DatabaseException databaseException = (DatabaseException) throwable;
                            error = DatabaseError.fromCode(DatabaseErrors.codeFor(databaseException));
                        } else {
                            Log.e("firebase_database", "An unknown error occurred handling native method call " + ((MethodInvocation) argument).method, throwable);
                            String message = throwable == null ? null : throwable.getMessage();
                            error = DatabaseError.fromMessage(message);
                        }
                        String errorCode = error.code;
                        String message = error.message;
                        resultHandler.error(error.details, errorCode, message);
                    }
                    return;
                }

                ((com.google.firebase.messaging.h_2) owner).a((Intent) argument);
                break;
            }
        }
    }

    /**
     * Stores a completed task holding the container in p as the cache's cached task, under the
     * cache's monitor, and returns a second completed task with the same container; the incoming
     * value is ignored.
     */
    @Override
    public Task completeCacheReset(Object unused) {
        ConfigCache cache = (ConfigCache) target;
        ConfigContainer container = (ConfigContainer) p;
        synchronized (cache) {
            cache.cachedTask = Preconditions.completedTask(container);
        }
        return Preconditions.completedTask(container);
    }
}
