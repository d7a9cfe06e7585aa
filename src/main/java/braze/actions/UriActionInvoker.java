/*
 * Zero-argument function that passes its stored UriAction to one of three static UriAction methods
 * and returns the result. Index 0 and index 1 each pick a fixed method, and every other index,
 * negative ones included, goes to the default.
 */
package braze.actions;

import com.braze.ui.actions.UriAction;

import kotlin.jvm.functions.Function0;

public final class UriActionInvoker implements Function0 {
    public final UriAction action;
    public final int index;

    public UriActionInvoker(UriAction uriAction, int index) {
        this.index = index;
        this.action = uriAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        UriAction uriAction = this.action;
        switch (index) {
            case 0:
                return UriAction.k(uriAction);
            case 1:
                return UriAction.e(uriAction);
            default:
                return UriAction.c(uriAction);
        }
    }
}
