/*
 * Resizes a banner AdView to suit its parent once an ad loads. The position value picks top or
 * bottom alignment in a RelativeLayout, or full width in a LinearLayout, each with wrap-content
 * height. The failure path in BaseBannerAdListener reads the same two public fields. Clearing them
 * in close makes both callbacks do nothing afterwards.
 */
package ads;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import app.log.Logger2;

import java.io.Closeable;

public class BannerAdListener extends BaseBannerAdListener implements Closeable {

    public AdView adView;
    /**
     * 0 means unplaced. Other values minus one pick the case below, and results outside 0 to 2
     * leave the layout as is.
     */
    public int position;

    /** The banner's parent is a vertical LinearLayout (case 2 below). */
    public static final int POSITION_LINEAR = 3;

    public BannerAdListener(AdView adView) {
        // Defaults to POSITION_LINEAR, so the new params match only a LinearLayout parent.
        this(adView, POSITION_LINEAR);
    }

    public BannerAdListener(AdView adView, int position) {
        this.adView = adView;
        this.position = position;
    }

    @Override
    public void onAdLoaded() {
        Logger2.debug("AdMob.AdListener", "onAdLoaded");
        if (this.adView == null) return;
        // 0 means no position is set
        if (this.position == 0) return;
        // Example: position 1 gives case 0 (top), 2 gives case 1 (bottom), and POSITION_LINEAR, 3,
        // gives case 2.
        switch (this.position - 1) {
            case 0:
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    this.adView.setLayoutParams(params);
                    break;
                }
            case 1:
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    this.adView.setLayoutParams(params);
                    break;
                }
            case 2:
                {
                    this.adView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                    break;
                }
        }
    }

    @Override
    public void close() {
        // With adView null, onAdLoaded and onAdFailedToLoad both return before touching any
        // layout.
        this.adView = null;
        this.position = 0;
    }
}
