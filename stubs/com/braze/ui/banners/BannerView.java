// Stand-in for the Braze SDK's banner view: it shows the placement it is given.
package com.braze.ui.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public String placement;

    public BannerView(Context context) {
        super(context);
    }

    public static void a(BannerView view) {
        view.invalidate();
    }

    public static void b(BannerView view, String placement) {
        view.placement = placement;
        view.requestLayout();
    }
}
