// Stand-in for a Braze SDK image task: puts a loaded bitmap into its view.
package com.braze.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class f_2 {
    public static void a(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
