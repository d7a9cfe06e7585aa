// Stand-in for the window library's listener subscription: the remove method, its target and the proxy to remove.
package layout;

import java.lang.reflect.Method;

public final class Registration {
    public final Method removeMethod;
    public final Object target;
    public final Object listener;

    public Registration(Method removeMethod, Object target, Object listener) {
        this.removeMethod = removeMethod;
        this.target = target;
        this.listener = listener;
    }
}
