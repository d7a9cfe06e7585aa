// Stand-in for androidx.core's ContentInfoCompat builder interface.
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    BuiltContent build();

    void setUri(Uri uri);

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
