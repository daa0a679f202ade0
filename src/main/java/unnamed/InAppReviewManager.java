package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Requests and launches the in-app review flow.
 */
public interface InAppReviewManager {
 /**
  * Requests the information needed to launch the review flow.
  */
 @NonNull
 PendingTask<ReviewInfo> requestReviewFlow();

 /**
  * Launches the review flow for the given activity.
  *
  * @param activity the activity to show the review flow in.
  * @param reviewInfo a review object obtained as a result of {@code requestReviewFlow}.
  */
 @NonNull
 PendingTask<Void> launchReviewFlow(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo);
}
