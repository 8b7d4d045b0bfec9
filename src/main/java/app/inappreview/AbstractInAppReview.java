/*
 * Decides when to ask the user for a Google Play in-app review and starts that request.
 * recordAppLaunch counts launches in the key-value store and seeds the last-shown time on the
 * first launch. tryShowInAppReview reads both values back and starts a review request only when
 * three things hold: at least ten launches, more than a day since the last-shown time, and a
 * device with a Play Store on API 21 or later. ReviewFlowLauncher handles the result and writes a
 * new last-shown time, so both classes share those two store keys.
 */
package app.inappreview;

import app.log.Logger2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.valvanix.investmentcalc.R;

import storage.KeyValueStore;

import app.field.FieldContract;

import java.util.Date;

public abstract class AbstractInAppReview implements InAppReviewer, FieldContract {

    /**
     * hasPlayStore checks for either of these two package names.
     */
    private static final String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String GOOGLE_PLAY_STORE_PACKAGE_MARKET = "com.google.market";
    private static final int GET_ACTIVITIES = PackageManager.GET_ACTIVITIES;

    public final Context context;
    public final KeyValueStore localStorage;
    public final int launchCountThreshold;
    public final long reviewIntervalMillis;

    public AbstractInAppReview(Context context, KeyValueStore localStorage) {
        this.context = context;
        this.localStorage = localStorage;
        // A review can be requested only after ten launches have been recorded.
        this.launchCountThreshold = 10;
        // This is 86,400,000 ms, which is one day; the product fits in an int before it is widened
        // to long.
        this.reviewIntervalMillis = 1000 * 60 * 60 * 24;
    }

    @Override
    public String getTAG() {
        return "AbstractInAppReview";
    }

    @Override
    public void recordAppLaunch() {
        long currentCount = localStorage.getLong(launchCountKey(), 0L);
        // This check wraps the counter. For example, a stored Long.MAX_VALUE - 1 resets to 0, so 1
        // is stored instead of Long.MAX_VALUE.
        if (currentCount + 1 == Long.MAX_VALUE) {
            currentCount = 0;
        }
        localStorage.putLong(launchCountKey(), (currentCount + 1));
        Logger2.verbose(getTAG(), "App launch count is: " + (currentCount + 1));
        // If no launches previously, we initialize the last in app review shown time to prevent
        // it being shown immediately after app is launched, instead it will check the interval
        // first before showing the in app review.
        if (localStorage.getLong(lastShownTimeKey(), 0L) == 0) {
            localStorage.putLong(lastShownTimeKey(), (currentTimeMillis()));
        }
    }

    /**
     * Both the interval check and ReviewFlowLauncher read this clock. It is public and non-final,
     * so a subclass can replace it.
     */
    public long currentTimeMillis() {
        return (new Date()).getTime();
    }

    @Override
    public boolean tryShowInAppReview(Activity activity) {
        boolean markRequestMade = false;
        // The comparison is strict. With a last-shown time T, the interval test fails at T +
        // 86,400,000 and passes 1 ms later. Because of &&, the device check runs only after both
        // stored values pass.
        if (localStorage.getLong(launchCountKey(), 0L) >= this.launchCountThreshold &&
            (localStorage.getLong(lastShownTimeKey(), 0L) + reviewIntervalMillis) < currentTimeMillis() &&
            canShowReviewOnThisDevice()) {
            // After meeting all conditions, the next step is to request an in-app review.
            Logger2.verbose(AbstractInAppReview.class.getSimpleName(), "showInAppReview");
            requestInAppReview(activity, this);
            // True means a request was started, not that a review was shown; the stored time
            // changes only when the launched flow succeeds.
            markRequestMade = true;
        }
        return markRequestMade;
    }

    // Requests the review flow and launches it once the request completes.
    private void requestInAppReview(Activity activity, AbstractInAppReview reviewer) {
        // A new manager is built for every request.
        ReviewManager manager = createReviewManager();
        Task<ReviewInfo> task = manager.requestReviewFlow();
        // The listener receives this same manager, so the flow is launched through the manager
        // that produced the ReviewInfo.
        task.addOnCompleteListener(new ReviewFlowLauncher(reviewer, manager, activity));
    }

    /**
     * Play's review manager for this context.
     */
    public ReviewManager createReviewManager() {
        return ReviewManagerFactory.create(context);
    }

    /**
     * Both keys are read from string resources. They are final so that subclasses and
     * ReviewFlowLauncher read and write the same entries.
     */
    public final String launchCountKey() {
        return context.getString(R.string.pref_key_number_of_app_launch);
    }

    public final String lastShownTimeKey() {
        return context.getString(R.string.pref_key_last_in_app_review_shown_time);
    }

    private boolean canShowReviewOnThisDevice() {
        return hasPlayStore(context) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean hasPlayStore(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean playStoreFound = false;
        try {
            // Only whether getPackageInfo throws NameNotFoundException matters; the returned info
            // is ignored.
            packageManager.getPackageInfo(GOOGLE_PLAY_STORE_PACKAGE, GET_ACTIVITIES);
            playStoreFound = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        // The second package is checked only when the first is missing, so the result is true if
        // either one is installed.
        if (!playStoreFound) {
            try {
                packageManager.getPackageInfo(GOOGLE_PLAY_STORE_PACKAGE_MARKET, GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
