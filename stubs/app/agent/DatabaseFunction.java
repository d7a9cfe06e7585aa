// Stand-in for the transport runtime's event store function: work run on the open event database.
package app.agent;

public interface DatabaseFunction {
    Object apply(Object database);
}
