// Stand-in for the component runtime's registry: an optional key filter over a catalog of components.
package registry;

import components.ComponentInfo;
import ids.ComponentId;
import java.util.Map;
import java.util.Set;

public class Registry {
    public final Filter filter;
    public final Catalog catalog;

    public Registry(Filter filter, Map<ComponentId, ComponentInfo> components) {
        this.filter = filter;
        this.catalog = new Catalog(components);
    }

    public static final class Filter {
        public final Keys keys;

        public Filter(Set<String> keys) {
            this.keys = new Keys(keys);
        }
    }

    public static final class Keys {
        private final Set<String> names;

        Keys(Set<String> names) {
            this.names = names;
        }

        public boolean matches(Object key) {
            return names.contains(key);
        }
    }

    public static final class Catalog {
        public final Map<ComponentId, ComponentInfo> components;

        Catalog(Map<ComponentId, ComponentInfo> components) {
            this.components = components;
        }
    }
}
