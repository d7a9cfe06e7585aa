// Stand-in for the WebView support library's object converter boundary interface.
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
