// Stand-in for Play Core's in-app review (Google Play service, not on Maven Central): the
// token of a review flow that the Play Store would hand out; none is handed out here.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
