/*
 * Wraps one int and a branch number in a Kotlin Function0 so the call can be handed off and run
 * later. invoke switches on kind, passes the stored int unchanged to one static helper, and
 * returns that helper's result. Both fields are final, so an instance makes the same call every
 * time it is invoked.
 */
package app.braze.dispatch;

import com.braze.enums.Month;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.support.BrazeLogger;
import com.braze.support.PermissionUtils;
import com.braze.support.ValidationUtils;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured int; {@code kind} selects which helper runs.
 */
public final class IntArgCall implements Function0 {
    public final int kind;
    public final int value;

    /**
     * Parameters arrive as value then kind, the reverse of the field order. Both are ints, so
     * swapping them still compiles: new IntArgCall(3, 17) runs BrazeLogger.f(3), while new
     * IntArgCall(17, 3) runs DefaultInAppMessageViewWrapper.s(17).
     */
    public IntArgCall(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.c_2.a(value);
            case 1:
                return ContentCardAdapter.i(value);
            case 2:
                return ContentCardAdapter.j(value);
            case 3:
                return DefaultInAppMessageViewWrapper.s(value);
            case 4:
                return DefaultInAppMessageViewWrapper.m(value);
            case 5:
                return InAppMessageHtmlBaseView.d(value);
            case 6:
                return InAppMessageImmersiveBaseView.a(value);
            case 7:
                return ((Month.Companion) null).a(value);
            case 8:
                return com.braze.managers.i_2.a(value);
            case 9:
                return com.braze.managers.i_2.b(value);
            case 10:
                return InAppMessageBase.a(value);
            case 11:
                return InAppMessageBase.d(value);
            case 12:
                return BrazeNotificationUtils.R(value);
            case 13:
                return BrazeNotificationUtils.b(value);
            case 14:
                return BrazeNotificationUtils.r(value);
            case 15:
                return BrazeNotificationUtils.o0(value);
            case 16:
                return BrazePushReceiver.Companion.h(value);
            case 17:
                return BrazeLogger.f(value);
            case 18:
                return PermissionUtils.d(value);
            case 19:
                return PermissionUtils.b(value);
            case 20:
                return PermissionUtils.f(value);
            case 21:
                return ValidationUtils.b(value);
            case 22:
                return ValidationUtils.c(value);
            // Every kind outside 0 to 22, including negative values, falls through to this helper
            // instead of failing.
            default:
                return com.braze.support.k_2.a(value);
        }
    }
}
