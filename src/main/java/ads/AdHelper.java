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
        // Passed on to the load along with the request.
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {};
        RewardedAd result = new RewardedAd(context, adUnitId);
        AdRequest request = createAdRequest();
        result.loadAd(request, loadCallback);
        return result;
    }

    public static AdRequest createAdRequest() {
        // Uses the builder's defaults; each call gives a fresh request.
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    /**
     * The banner's parent is a vertical LinearLayout (BannerAdListener.POSITION_LINEAR).
     */
    public static void bindBanner(final AppCompatActivity host, final int adViewResId) {
        bindBanner(host, adViewResId, BannerAdListener.POSITION_LINEAR);
    }

    public static void bindBanner(final AppCompatActivity host, final int adViewResId, final int adPosition) {
        // adViewResId must name an AdView inside host, or the cast or the next line throws.
        final AdView adView = (AdView) host.findViewById(adViewResId);
        // The listener is set before loading so the load's outcome reaches it.
        adView.setAdListener(new BannerAdListener(adView, adPosition));
        adView.loadAd(AdHelper.createAdRequest());
        new AdViewLifecycleObserver(host, adView);
    }
}
