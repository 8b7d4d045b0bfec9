package app.inappreview;

import android.app.Activity;

/**
 * Call recordAppLaunch at each launch before tryShowInAppReview checks the count.
 */
public interface InAppReviewer {
    // Counts an app launch.
    void recordAppLaunch();
    // Requests the in-app review when all conditions are met; returns whether a request was made.
    boolean tryShowInAppReview(Activity activity);
}
