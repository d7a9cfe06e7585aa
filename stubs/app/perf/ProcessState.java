// Stand-in for the performance SDK's application process state.
package app.perf;

public enum ProcessState {
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
