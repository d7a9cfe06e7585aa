// Stand-in for the JSON library's unsafe allocator: creates an instance without running a constructor.
package app.playcore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Allocates through sun.misc.Unsafe by reflection, so no constructor runs.
 */
public final class InstanceCreators {
    private InstanceCreators() {
    }

    public static final Allocator allocator = new Allocator();

    public static final class Allocator {
        public Object newInstance(Class<?> type) throws Exception {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
            return allocate.invoke(field.get(null), type);
        }
    }
}
