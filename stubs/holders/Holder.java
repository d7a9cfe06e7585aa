// Stand-in for the dependency-injection module that provides the application context.
package holders;

import android.content.Context;

public class Holder {
    public final Context context;

    public Holder(Context context) {
        this.context = context;
    }
}
