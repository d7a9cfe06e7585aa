/*
 * Lets one class serve as many zero-argument Kotlin Function0 values. The only state is a kind
 * number fixed at construction, and invoke uses it to pick one of thirty static helpers and return
 * its result. Since nothing else is captured, two instances with the same kind make the same call.
 */
package app.braze.dispatch;

import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.BrazeWebViewActivity$createWebViewClient$1;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.NewsfeedAction;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.actions.brazeactions.steps.BaseBrazeActionStep$Companion$runOnUser$1;
import com.braze.ui.banners.jsinterface.BannerJavascriptInterface;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call without captured arguments; {@code kind} selects which helper runs.
 */
public final class NoArgCall implements Function0 {
    public final int kind;

    /**
     * No range check is made here. An out-of-range kind is accepted and only takes effect when
     * invoke runs.
     */
    public NoArgCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.a_2.a();
            case 1:
                return com.braze.triggers.managers.c_2.a();
            case 2:
                // Kinds 2 to 10 all call helpers on the same class, in the order m, d, c, e, f, i,
                // j, h, l, so the kind number does not follow the helper names.
                return com.braze.triggers.managers.f_2.m();
            case 3:
                return com.braze.triggers.managers.f_2.d();
            case 4:
                return com.braze.triggers.managers.f_2.c();
            case 5:
                return com.braze.triggers.managers.f_2.e();
            case 6:
                return com.braze.triggers.managers.f_2.f();
            case 7:
                return com.braze.triggers.managers.f_2.i();
            case 8:
                return com.braze.triggers.managers.f_2.j();
            case 9:
                return com.braze.triggers.managers.f_2.h();
            case 10:
                return com.braze.triggers.managers.f_2.l();
            case 11:
                return com.braze.triggers.managers.g_2.b();
            // Kinds 12 to 14 map to c, a and b on one class, again not in letter order.
            case 12:
                return com.braze.triggers.utils.c_2.c();
            case 13:
                return com.braze.triggers.utils.c_2.a();
            case 14:
                return com.braze.triggers.utils.c_2.b();
            case 15:
                return BrazeDeeplinkHandler.b();
            case 16:
                return BrazeDeeplinkHandler.a();
            case 17:
                return BrazeWebViewActivity$createWebViewClient$1.b();
            case 18:
                return BrazeWebViewClient.a();
            case 19:
                return BrazeWebViewClient.c();
            case 20:
                return BrazeWebViewClient.d();
            case 21:
                return UserJavascriptInterfaceBase.b();
            case 22:
                return NewsfeedAction.a();
            case 23:
                return UriAction.b();
            case 24:
                return UriAction.h();
            case 25:
                return UriAction.m();
            case 26:
                return UriAction.l();
            case 27:
                return BrazeActionParser.e();
            case 28:
                return BaseBrazeActionStep$Companion$runOnUser$1.a();
            // Kind 29 and every value outside 0 to 28, including negatives, call
            // BannerJavascriptInterface.g().
            default:
                return BannerJavascriptInterface.g();
        }
    }
}
