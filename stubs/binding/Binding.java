// Stand-in for the host engine's plugin binding, which gives a plugin the application context.
package binding;

import android.content.Context;

public class Binding {
    private final Context applicationContext;

    public Binding(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
