/*
 * Captures a Uri and a string. When invoked, it passes both, in that order, to one of three static
 * helpers; two of them are on the default banner and in-app message web view client listener
 * classes.
 */
package app.braze.dispatch;

import android.net.Uri;

import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured URI and string; {@code kind} selects which helper runs.
 */
public final class UriTextCall implements Function0 {
    public final int kind;
    public final Uri uri;
    public final String text;

    public UriTextCall(Uri uri, String text, int kind) {
        this.kind = kind;
        this.uri = uri;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.b_2.a(uri, text);
            case 1:
                return DefaultBannerWebViewClientListener.e(uri, text);
            // Every kind except 0 and 1 reaches this helper.
            default:
                return DefaultInAppMessageWebViewClientListener.e(uri, text);
        }
    }
}
