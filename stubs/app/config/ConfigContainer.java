// Stand-in for the remote config SDK's fetched values and their fetch time.
package app.config;

import java.util.Date;
import org.json.JSONObject;

public final class ConfigContainer {
    public final JSONObject configs;
    public final Date fetchTime;

    public ConfigContainer(JSONObject configs, Date fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }
}
