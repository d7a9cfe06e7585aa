// Stand-in for the transport runtime's delivery priority.
package app.delivery;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
