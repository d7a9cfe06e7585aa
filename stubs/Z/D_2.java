// Stand-in for the androidx ComponentActivity; reportFullyDrawn is Activity's own.
package Z;

import android.app.Activity;

public class D_2 extends Activity {
}
