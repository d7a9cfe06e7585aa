// Stand-in for the Braze Flutter plugin's banner platform view: relayout on request.
package com.braze.brazeplugin;

import android.content.Context;
import android.view.View;

public class BrazeBannerView extends View {
    public BrazeBannerView(Context context) {
        super(context);
    }

    public static void b(BrazeBannerView view) {
        view.requestLayout();
    }
}
