// Stand-in for the play-services argument checks (checkNotEmpty).
package M3;

import android.text.TextUtils;

public final class D_2 {
    private D_2() {
    }

    public static String h(String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}
