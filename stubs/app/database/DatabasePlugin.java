// Stand-in for the realtime database plugin: its database instances by app name.
package app.database;

import java.util.HashMap;

public final class DatabasePlugin {
    public static final HashMap<String, Object> instances = new HashMap<>();

    private DatabasePlugin() {
    }
}
