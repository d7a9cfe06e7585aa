// Stand-in for androidx.core's wrapper around a platform ContentInfo.
package app.endpoint;

import android.view.ContentInfo;

public final class InfoWrapper {
    public final ContentInfo info;

    public InfoWrapper(ContentInfo info) {
        this.info = info;
    }
}
