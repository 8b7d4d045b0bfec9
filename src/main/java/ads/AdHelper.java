/*
 * Builds default ad requests and wires a banner AdView from an activity's layout. It attaches a
 * BannerAdListener with a layout position, starts the load, and creates an AdViewLifecycleObserver
 * for the host and view. The deprecated rewarded-ad helper creates an ad and starts loading it in
 * one call.
 */
package ads;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valvanix.android.lib.ads.AdViewLifecycleObserver;

public final class AdHelper {
    @Deprecated
    public static RewardedAd loadRewardedAd(Context context, String adUnitId) {
        RewardedAd result = new RewardedAd(context, adUnitId);
        // The anonymous callback overrides nothing, so the caller gets no word of load success or
        // failure from here.
        result.loadAd(createAdRequest(), new RewardedAdLoadCallback() {});
        return result;
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The banner's parent is a vertical LinearLayout (BannerAdListener.POSITION_LINEAR).
     */
    public static void bindBanner(final AppCompatActivity host, final int adViewResId) {
        bindBanner(host, adViewResId, BannerAdListener.POSITION_LINEAR);
    }

    public static void bindBanner(final AppCompatActivity host, final int adViewResId, final int adPosition) {
        final AdView adView = (AdView) host.findViewById(adViewResId);
        // The listener is set before loadAd so that the outcome of this first load reaches it.
        adView.setAdListener(new BannerAdListener(adView, adPosition));
        adView.loadAd(AdHelper.createAdRequest());
        new AdViewLifecycleObserver(host, adView);
    }
}
