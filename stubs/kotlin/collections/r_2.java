// Stand-in for the Kotlin standard library's toList: copies an iterable into a new list.
package kotlin.collections;

import java.util.ArrayList;
import java.util.List;

public final class r_2 {
    public static List<Object> c(Iterable<?> items) {
        List<Object> copy = new ArrayList<>();
        for (Object item : items) {
            copy.add(item);
        }
        return copy;
    }
}
