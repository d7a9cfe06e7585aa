// Stand-in for the SDK's gesture listener, a platform gesture listener.
package gestures;

import android.view.GestureDetector;

public interface GestureListener extends GestureDetector.OnGestureListener {
}
