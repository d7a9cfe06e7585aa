// Stand-in for the in-app review plugin: keeps the last requested review token.
package app.review;

import app.reviewapi.ReviewInfo;

public final class InAppReviewPlugin {
    public ReviewInfo reviewInfo;
}
