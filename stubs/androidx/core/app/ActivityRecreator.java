// Stand-in for the core library's activity recreator: the platform members a relaunch reaches by reflection (null where absent).
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method performStopActivity3ParamsMethod = method("performStopActivity", android.os.IBinder.class, boolean.class, String.class);
    public static final Method performStopActivity2ParamsMethod = method("performStopActivity", android.os.IBinder.class, boolean.class);
    /**
     * Looked up on every API level here; androidx leaves this null except on API 26 and 27.
     */
    public static final Method requestRelaunchActivityMethod = method("requestRelaunchActivity", android.os.IBinder.class, java.util.List.class,
            java.util.List.class, int.class, boolean.class, android.content.res.Configuration.class, android.content.res.Configuration.class,
            boolean.class, boolean.class);

    private ActivityRecreator() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        try {
            Method m = activityThreadClass.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Watches the activity being recreated; token is the one of the relaunch in progress. */
    public static final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
        public Object token;
        public Activity activity;
        public boolean destroyed;

        public LifecycleCheckCallbacks(Activity activity) {
            this.activity = activity;
        }

        @Override public void onActivityCreated(Activity a, Bundle state) { }
        /**
         * Empty here, as is onActivityPaused; androidx records the watched activity's start here
         * and may queue a stop on pause once that activity is destroyed.
         */
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                activity = null;
                destroyed = true;
            }
        }
    }
}
