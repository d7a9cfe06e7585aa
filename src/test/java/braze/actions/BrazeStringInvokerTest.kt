/*
 * Checks that BrazeStringInvoker calls, with its string, the helper at its index in a fixed list
 * of 29, and that UriActionInvoker does the same with four helpers on a UriAction.
 */
package braze.actions

import android.net.Uri
import com.braze.Braze
import com.braze.ui.actions.UriAction
import com.braze.ui.actions.brazeactions.BrazeActionParser
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener as Banner
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener as WebView
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer as Preparer
import com.braze.ui.inappmessage.views.InAppMessageBaseView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrazeStringInvokerTest {
    @Test
    fun eachIndexRunsItsOwnHelper() {
        val helpers = listOf<(String) -> Any>(UriAction::a, UriAction::j, BrazeActionParser::h, BrazeActionParser::d, Banner::d,
            BrazeInAppMessageManager::Y, WebView::d, WebView::j, WebView::b, Preparer::d, Preparer::r, Preparer::i, Preparer::p, Preparer::l,
            InAppMessageBaseView.Companion::a, Braze::o1, Braze::h2, Braze::p2, Braze::l1, Braze::Y1, Braze::h, Braze::B, Braze::N,
            Braze::I0, Braze::E1, Braze::n2, Braze::W0, Braze::c2, Braze::s)
        // All 29 helpers return different values for x, so a wrong index cannot pass by chance.
        assertEquals(29, helpers.map { it("x") }.toSet().size)
        helpers.forEachIndexed { index, helper -> assertEquals("index $index", helper("x"), BrazeStringInvoker("x", index).invoke()) }
        // Indices outside 0 to 28 fall back to Braze.Z.
        for (index in listOf(-1, 29)) assertEquals(Braze.Z("x"), BrazeStringInvoker("x", index).invoke())

        val action = UriAction(Uri.parse("https://example.org/a"))
        val uriHelpers = listOf(UriAction::k, UriAction::e, UriAction::c, UriAction::c)
        // Index 2 and the out-of-range -1 both reach the third helper.
        listOf(0, 1, 2, -1).forEachIndexed { i, index -> assertEquals(uriHelpers[i](action), UriActionInvoker(action, index).invoke()) }
    }
}
