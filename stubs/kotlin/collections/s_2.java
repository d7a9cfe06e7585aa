// Stand-in for the Kotlin standard library's listOf(vararg) helper.
package kotlin.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class s_2 {
    private s_2() {
    }

    public static List<Object> f(Object[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
