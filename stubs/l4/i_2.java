// Stand-in for the analytics SDK's parcelable Bundle wrapper.
package l4;

import android.os.Bundle;

public final class i_2 {
    public final Bundle a;

    public i_2(Bundle bundle) {
        this.a = bundle;
    }
}
