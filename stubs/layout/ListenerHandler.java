// Stand-in for the window library's consumer proxy handler: hands accept(value) of the given type to the consumer.
package layout;

import consumers.Consumer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ListenerHandler implements InvocationHandler {
    private final KClass<?> type;
    private final Consumer consumer;

    public ListenerHandler(KClass<?> type, Consumer consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                consumer.accept(JvmClassMappingKt.getJavaClass(type).cast(args[0]));
                return null;
            case "equals":
                return proxy == args[0];
            // The window library returns the consumer's own hashCode and toString; this stub gives
            // the proxy's identity hash and a wrapped string.
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "ListenerHandler(" + consumer + ")";
            default:
                throw new UnsupportedOperationException("Unexpected method call " + method);
        }
    }
}
