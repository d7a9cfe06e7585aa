// Stand-in for an obfuscated stdlib helper whose b() makes a fresh empty mutable list.
package a;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public static List<Object> b() {
        return new ArrayList<>();
    }
}
