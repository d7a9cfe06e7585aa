// Stand-in for the heatmap tile provider's builder settings: radius, gradient, opacity, weight and input points.
package density;

import java.util.ArrayList;
import styling.ResponseStyle;

public class Config {
    public int radius;
    public ResponseStyle style;
    public double opacity;
    public double weight;
    public ArrayList<?> inputPoints;
}
