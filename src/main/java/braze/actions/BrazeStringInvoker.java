/*
 * Zero-argument function that defers one call taking a string. index picks which of thirty static
 * Braze SDK methods receives argument when invoke runs, and invoke returns that method's result as
 * an Object. Both fields are final, so one instance always makes the same call with the same
 * string.
 */
package braze.actions;

import com.braze.Braze;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.inappmessage.views.InAppMessageBaseView;

import kotlin.jvm.functions.Function0;

public final class BrazeStringInvoker implements Function0 {
    public final String argument;
    public final int index;

    public BrazeStringInvoker(String str, int index) {
        this.index = index;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        String str = this.argument;
        // Indexes 0 and 1 go to UriAction, 2 and 3 to BrazeActionParser, 4 to
        // DefaultBannerWebViewClientListener, 5 to BrazeInAppMessageManager, 6 to 8 to
        // DefaultInAppMessageWebViewClientListener, 9 to 13 to BackgroundInAppMessagePreparer, 14
        // to the InAppMessageBaseView companion, and 15 onward to Braze.
        switch (index) {
            case 0:
                return UriAction.a(str);
            case 1:
                return UriAction.j(str);
            case 2:
                return BrazeActionParser.h(str);
            case 3:
                return BrazeActionParser.d(str);
            case 4:
                return DefaultBannerWebViewClientListener.d(str);
            case 5:
                return BrazeInAppMessageManager.Y(str);
            case 6:
                return DefaultInAppMessageWebViewClientListener.d(str);
            case 7:
                return DefaultInAppMessageWebViewClientListener.j(str);
            case 8:
                return DefaultInAppMessageWebViewClientListener.b(str);
            case 9:
                return BackgroundInAppMessagePreparer.d(str);
            case 10:
                return BackgroundInAppMessagePreparer.r(str);
            case 11:
                return BackgroundInAppMessagePreparer.i(str);
            case 12:
                return BackgroundInAppMessagePreparer.p(str);
            case 13:
                return BackgroundInAppMessagePreparer.l(str);
            case 14:
                return InAppMessageBaseView.Companion.a(str);
            case 15:
                return Braze.o1(str);
            case 16:
                return Braze.h2(str);
            case 17:
                return Braze.p2(str);
            case 18:
                return Braze.l1(str);
            case 19:
                return Braze.Y1(str);
            case 20:
                return Braze.h(str);
            case 21:
                return Braze.B(str);
            case 22:
                return Braze.N(str);
            case 23:
                return Braze.I0(str);
            case 24:
                return Braze.E1(str);
            case 25:
                return Braze.n2(str);
            case 26:
                return Braze.W0(str);
            case 27:
                return Braze.c2(str);
            case 28:
                return Braze.s(str);
            // Reached by index 29 and by any index outside 0 to 28, negative ones included, so an
            // out-of-range index still calls Braze.Z with the string instead of throwing.
            default:
                return Braze.Z(str);
        }
    }
}
