/*
 * Handles the two steps of the Play review flow. When the review request succeeds, it launches the
 * flow on the stored activity. When that flow succeeds, it stores the current time under the
 * reviewer's last-shown key, which restarts the one-day interval. A failure at either step is only
 * logged.
 */
package app.inappreview;

import app.log.Logger2;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewFlowLauncher implements OnCompleteListener<ReviewInfo> {

    /**
     * The reviewer supplies the store, the key and the clock used when a shown review is recorded.
     */
    public final AbstractInAppReview reviewer;
    public final ReviewManager reviewManager;
    public final Activity activity;

    @Override
    public final void onComplete(Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Logger2.debugReview(reviewer, "reviewInfo: " + reviewInfo);
            // The task completes when the review flow reports back, which triggers the listener
            // below.
            Task<Void> task = reviewManager.launchReviewFlow(activity, reviewInfo);
            OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> result) {
                    if (result.isSuccessful()) {
                        Logger2.debugReview(reviewer, "The flow has finished successful");
                        // Apart from the seeding on first launch, this is the only place the
                        // last-shown time moves forward. It uses the reviewer's own
                        // currentTimeMillis.
                        reviewer.localStorage.putLong(reviewer.lastShownTimeKey(), reviewer.currentTimeMillis());
                    } else {
                        Logger2.infoReview(
                                reviewer,
                                "The flow has finished with exception: " + result.getException());
                    }
                }
            };
            // The listener is called on the main thread.
            task.addOnCompleteListener(listener);
        } else {
            // A failed request leaves the stored time as it was, so a later tryShowInAppReview
            // call can request again once the count and device checks pass.
            Logger2.infoReview(
                    reviewer, "Not successful requested review Flow: " + request.getException());
        }
    }

    public ReviewFlowLauncher(AbstractInAppReview reviewer, ReviewManager reviewManager, Activity activity) {
        this.reviewer = reviewer;
        this.reviewManager = reviewManager;
        this.activity = activity;
    }
}
