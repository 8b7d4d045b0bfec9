/*
 * Handles a failed banner load in three steps. It maps the error code to a message, logs it at
 * info level (network errors go to debug instead), then collapses the banner to zero height. It
 * reads adView and position from the BannerAdListener it casts itself to, so it serves only as the
 * base of that class.
 */
package ads;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log.Logger2;

import com.google.android.gms.ads.AdListener;

public abstract class BaseBannerAdListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger2.debug("AdMob.AdListener", "onAdFailedToLoad, error: " + errorCode);
        boolean isImportant;
        String errorMessage;
        // Codes 0 to 3 get named messages. Any other value, negative ones included, falls to
        // Unknown error and is logged as important.
        switch (errorCode) {
            case 0:
                errorMessage = "Internal error";
                isImportant = true;
                break;
            case 1:
                errorMessage = "Invalid request";
                isImportant = true;
                break;
            case 2:
                errorMessage = "Network error";
                // Network errors are the one case not marked important, so they reach only the
                // debug log.
                isImportant = false;
                break;
            case 3:
                errorMessage = "No fill";
                isImportant = true;
                break;
            default:
                errorMessage = "Unknown error";
                isImportant = true;
        }

        final StringBuilder msg = new StringBuilder()
                .append("Failed to load ad, errorCode=")
                .append(errorCode)
                .append(", msg=")
                .append(errorMessage);
        if (isImportant) Logger2.info("AdMob.AdListener", msg.toString());
        else Logger2.debug("AdMob.AdListener", msg.toString());

        // This cast throws ClassCastException for any subclass other than BannerAdListener.
        final BannerAdListener that = (BannerAdListener)this;
        if (that.adView == null) return;
        // 0 means no position is set
        if (that.position == 0) return;
        // These cases mirror BannerAdListener.onAdLoaded with the height set to 0, so the hidden banner
        // keeps its alignment and a later load can restore it.
        switch (that.position - 1) {
            // Example: position 2 gives case 1, so the banner stays aligned to the parent's bottom
            // but takes no height.
            case 0:
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0
                    );
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    that.adView.setLayoutParams(params);
                    break;
                }
            case 1:
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0
                    );
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    that.adView.setLayoutParams(params);
                    break;
                }
            case 2:
                {
                    that.adView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0
                    ));
                    break;
                }
        }
    }
}
