/*
 * Task object serving two roles over the same three fields, chosen by which interface method is
 * called. As guarded work, execute reads target as an Uploader and payload as a TransportTarget
 * and reschedules it. As an event task, reportErrorEvent reads target as a UserAction and payload
 * as an error name, and emits a custom error event for that action's session. Calling the method
 * that does not match the constructed values fails with ClassCastException.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;
import app.logging.DebugLogger;
import app.session.SessionInfo;
import app.timing.SessionMetrics;
import app.sync.GuardedWork;
import app.transport.TransportTarget;
import app.upload.Uploader;
import rum.dispatch.RumEventDispatcher;

public final class ErrorEventTask implements RumEventTask, GuardedWork {
    /**
     * Passed on incremented by execute, and written as error.code by reportErrorEvent.
     */
    public final int errorCode;
    public final Object payload;
    public final Object target;

    public ErrorEventTask(Object target, int errorCode, Object payload) {
        this.target = target;
        this.payload = payload;
        this.errorCode = errorCode;
    }

    @Override // GuardedWork
    public Object execute() {
        Uploader worker = (Uploader) this.target;
        // As a background task the int field carries the attempt count; the record is handed on with the next one.
        worker.scheduler.schedule((TransportTarget) this.payload, this.errorCode + 1, false);
        return null;
    }

    @Override // RumEventTask
    public void reportErrorEvent(final RumEventDispatcher rumEventDispatcher) {
    final String errorName = (String) this.payload;
    final int code = this.errorCode;
    final SessionInfo memberSession = ((UserAction)this.target).session;
    final EventType eventType = EventType.EVENT_API;
    // No JSON is built when the session's data collection settings exclude API events; only a
    // debug line is logged.
    if (memberSession.dataCollectionSettings.isCollected(eventType)) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("error.name", errorName);
            json.put("error.has_custom_name", true);
            json.put("characteristics.has_error", true);
            json.put("error.code", code);
            json.put("dt.support.is_legacy_api_reported", true);
            DebugLogger.log("dtxEventGeneration", "error code event: " + json);
        } catch (JSONException ex) {
            DebugLogger.log("dtxEventGeneration", "error code event can't be generated");
            // A JSONException leaves json null, so the event is dropped after logging.
            json = null;
        }
        if (json != null) {
            // Timestamped with the shared clock and numbered from the session's metrics.
            rumEventDispatcher.submitTimedEvent(json, ExecutorHolder.clock.now(), 0L, SessionMetrics.sequenceNumber(memberSession), true, null);
        }
    } else {
        DebugLogger.log("dtxEventGeneration", "action reportError eventType shouldn't be collected, because of data collection level: " + eventType);
    }
    }
}
