// Stand-in for the component runtime's component descriptor: provided type, kind, dependencies and factory.
package app.components;

import components.ComponentDependency;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one provided type, an int kind, dependencies and a factory; build requires a factory,
 * copies the dependency list read-only, and the builder rejects a second dependency on one type.
 */
public final class ComponentSpec<T> {
    public final Class<T> providedType;
    public final int type;
    public final List<ComponentDependency> dependencies;
    public final InstanceFactory factory;

    private ComponentSpec(Class<T> providedType, int type, List<ComponentDependency> dependencies, InstanceFactory factory) {
        this.providedType = providedType;
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> providedType) {
        return new Builder<>(providedType);
    }

    public static final class Builder<T> {
        private final Class<T> providedType;
        private final List<ComponentDependency> dependencies = new ArrayList<>();
        private int type;
        private InstanceFactory factory;

        private Builder(Class<T> providedType) {
            this.providedType = providedType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public InstanceFactory getFactory() {
            return factory;
        }

        public void setFactory(InstanceFactory factory) {
            this.factory = factory;
        }

        public Builder<T> addDependency(ComponentDependency dependency) {
            for (ComponentDependency d : dependencies) {
                if (d.type == dependency.type) {
                    throw new IllegalArgumentException("Components are not allowed to depend on the same type twice: " + dependency.type);
                }
            }
            dependencies.add(dependency);
            return this;
        }

        public ComponentSpec<T> build() {
            if (factory == null) throw new IllegalStateException("Missing required property: factory.");
            return new ComponentSpec<>(providedType, type, Collections.unmodifiableList(new ArrayList<>(dependencies)), factory);
        }
    }
}
