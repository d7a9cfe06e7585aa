// Stand-in for the host engine's loader: its application info, JNI bridge and background executor.
package k7;

import android.content.Context;
import io.flutter.embedding.engine.FlutterJNI;
import java.util.concurrent.Executor;

public final class d_2 {
    public final AppInfo d;
    public final FlutterJNI e;
    public final Executor f;

    public d_2(Context context, FlutterJNI flutterJNI, Executor executor) {
        this.d = new AppInfo(context.getApplicationInfo().nativeLibraryDir);
        this.e = flutterJNI;
        this.f = executor;
    }

    /** The bridge that prefetches the default font manager. */
    public FlutterJNI getFontManager() {
        return e;
    }

    public static final class AppInfo {
        public final String e;

        AppInfo(String nativeLibraryDir) {
            this.e = nativeLibraryDir;
        }
    }
}
