// Stand-in for the analytics SDK's measurement service: per-app entities in memory, consent checks and a log.
package l4;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class H1_2 {
    public final Store c = new Store();
    private final Log log = new Log();
    private final Thread worker;

    /** worker: the only thread allowed to call in, or null for any thread. */
    public H1_2(Thread worker) {
        this.worker = worker;
    }

    public void j() {
        if (worker != null && Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public static void L(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public Log c() {
        return log;
    }

    public x0_2 n0(String appId) {
        AppEntity app = c.p(appId);
        return x0_2.e(100, app != null ? app.consent : null);
    }

    /** The app's entity, created with a new instance id on first use. */
    public AppEntity f0(N1 app) {
        synchronized (c.apps) {
            AppEntity entity = c.apps.get(app.a_3);
            if (entity == null) {
                entity = new AppEntity(app.a_3, UUID.randomUUID().toString().replace("-", ""), app.u);
                c.apps.put(app.a_3, entity);
            }
            return entity;
        }
    }

    public Bundle d0(String appId) {
        Bundle bundle = new Bundle();
        AppEntity app = c.p(appId);
        if (app != null) {
            bundle.putString("app_instance_id", app.instanceId);
            bundle.putString("consent", app.consent);
        }
        return bundle;
    }

    public static final class Store {
        /**
         * Entities live only in this map, so they vanish with this object, unlike the SDK, which
         * keeps app rows in its on-device SQLite database.
         */
        final Map<String, AppEntity> apps = new HashMap<>();

        public AppEntity p(String appId) {
            synchronized (apps) {
                return apps.get(appId);
            }
        }
    }

    public static final class AppEntity {
        public final String appId;
        final String instanceId;
        final String consent;

        AppEntity(String appId, String instanceId, String consent) {
            this.appId = appId;
            this.instanceId = instanceId;
            this.consent = consent;
        }

        public String d() {
            return instanceId;
        }
    }

    public static final class Log {
        public final Channel n = new Channel("FA");
    }

    public static final class Channel {
        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void b(String message) {
            android.util.Log.w(tag, message);
        }
    }
}
