// Stand-in for the font loading callback that receives a loaded typeface.
package app.text;

import android.graphics.Typeface;

public interface TypefaceReceiver {
    void applyTypeface(Typeface typeface);
}
