// Stand-in for the androidx window insets listener.
package app.insets;

import android.view.View;

public interface InsetsListener {
    InsetsSnapshot wrapInAppMessageView(InsetsSnapshot insets, View view);
}
