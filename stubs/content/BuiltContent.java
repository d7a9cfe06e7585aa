// Stand-in for androidx.core's ContentInfoCompat around a built ContentInfo.
package content;

import app.endpoint.InfoWrapper;

public final class BuiltContent {
    public final InfoWrapper wrapper;

    public BuiltContent(InfoWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
