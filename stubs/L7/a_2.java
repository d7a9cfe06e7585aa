// Stand-in for the host engine's trace-section helper.
package L7;

import android.os.Trace;

public final class a_2 {
    private a_2() {
    }

    public static void c(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
