// Stand-in for the performance SDK's device cache: the shared preferences, opened on first use.
package app.settings;

import android.content.SharedPreferences;

public class PerfPrefsHolder {
    public volatile SharedPreferences preferences;
}
