// Stand-in for androidx.webkit's provider factory adapter interface.
package webview;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * Declares only three methods, while the real factory boundary interface also declares
 * createWebView.
 */
public interface WebViewProviderBoundary {
    String[] getSupportedFeatures();

    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
