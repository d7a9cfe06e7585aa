// Stand-in for the component runtime's factory: builds a component from its container.
package app.components;

public interface InstanceFactory {
    Object createComponent(DependencyContainer container);
}
