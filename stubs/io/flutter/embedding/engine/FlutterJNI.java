// Stand-in for the host engine's JNI bridge: no native engine runs here, so it records what was asked of it.
package io.flutter.embedding.engine;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class FlutterJNI {
    private volatile boolean libraryLoaded;
    private volatile float refreshRateFps = 60f;
    private volatile boolean fontManagerPrefetched;
    private Context context;

    public void loadLibrary(Context context) {
        if (libraryLoaded) return;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        libraryLoaded = true;
    }

    /** Reads the default display's refresh rate; needs the library loaded. */
    public void updateRefreshRate() {
        if (!libraryLoaded) throw new IllegalStateException("updateRefreshRate called before loadLibrary");
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = manager != null ? manager.getDisplay(Display.DEFAULT_DISPLAY) : null;
        if (display != null) refreshRateFps = display.getRefreshRate();
    }

    public void prefetchDefaultFontManager() {
        if (!libraryLoaded) throw new IllegalStateException("prefetchDefaultFontManager called before loadLibrary");
        fontManagerPrefetched = true;
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public float getRefreshRateFps() {
        return refreshRateFps;
    }

    public boolean isFontManagerPrefetched() {
        return fontManagerPrefetched;
    }
}
