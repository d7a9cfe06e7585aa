// Stand-in for the in-app review API's review token, passed back to launch the review flow.
package app.reviewapi;

public final class ReviewInfo {
}
