// Stand-in for the component runtime's Provider: hands out a value on demand.
package app.values;

public interface ProvidedValue {
    Object get();
}
