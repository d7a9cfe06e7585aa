// Stand-in for the component runtime's container: hands out the instance registered for a type.
package app.components;

public interface DependencyContainer {
    Object get(Class<?> type);
}
