// Stand-in for the window library's consumer proxy handler: hands accept(value) of the given type to the consumer.
package layout;

import consumers.Consumer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import reflection.ClassRef;

public final class ListenerHandler implements InvocationHandler {
    private final ClassRef type;
    private final Consumer consumer;

    public ListenerHandler(ClassRef type, Consumer consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                consumer.accept(type.type.cast(args[0]));
                return null;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "ListenerHandler(" + consumer + ")";
            default:
                throw new UnsupportedOperationException("Unexpected method call " + method);
        }
    }
}
