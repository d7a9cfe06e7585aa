// Stand-in for the heatmap options sink of the maps plugin.
package overlay;

import java.util.ArrayList;
import styling.ResponseStyle;

public interface OverlayStyle {
    void setOpacity(double opacity);

    void setInputPoints(ArrayList<?> points);

    void setRadius(int radius);

    void setWeight(double weight);

    void setStyle(ResponseStyle style);
}
