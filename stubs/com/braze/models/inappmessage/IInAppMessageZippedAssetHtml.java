// Stand-in for the Braze SDK's zipped-asset HTML in-app message; only its type is used.
package com.braze.models.inappmessage;

public interface IInAppMessageZippedAssetHtml {
}
