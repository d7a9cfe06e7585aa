/*
 * Static pass-throughs to Android framework methods: an adaptive icon from a content URI, reading
 * and setting an accessibility node's state description, and setting an editor's initial
 * surrounding text.
 */
package compat;

import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

public abstract class AndroidApi30Compat {

    public static Icon createAdaptiveIcon(Uri imageUri) {
        return Icon.createWithAdaptiveBitmapContentUri(imageUri);
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getStateDescription();
    }

    public static void setInitialSurroundingSubText(EditorInfo editorInfo,
                                                    CharSequence initialSurroundingSubText) {
        // A subTextStart of 0 tells the platform the given text begins at the very start of the
        // editor's full text.
        editorInfo.setInitialSurroundingSubText(initialSurroundingSubText, 0);
    }

    public static void setStateDescription(AccessibilityNodeInfo nodeInfo,
                                           CharSequence stateDescription) {
        nodeInfo.setStateDescription(stateDescription);
    }
}
