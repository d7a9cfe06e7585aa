// Stand-in for the platform method channel's result callback.
package app.plugin;

public interface RefreshableTask {
    void success(Object result);

    void error(Object details, String code, String message);
}
