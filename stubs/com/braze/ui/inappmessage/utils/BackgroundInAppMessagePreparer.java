// Stand-in for the Braze SDK's in-app message preparer: its log messages.
package com.braze.ui.inappmessage.utils;

import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml;

public final class BackgroundInAppMessagePreparer {
    public static String d(String id) {
        return "Preparing message " + id;
    }

    public static String r(String id) {
        return "Message image missing for " + id;
    }

    public static String i(String id) {
        return "Message assets ready for " + id;
    }

    public static String p(String id) {
        return "Message preparation failed for " + id;
    }

    public static String l(String id) {
        return "Message has no assets: " + id;
    }

    public static String a(IInAppMessageZippedAssetHtml message, String dir) {
        return "Unpacked assets of " + message + " to " + dir;
    }
}
