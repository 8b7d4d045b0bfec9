/*
 * Reacts to a rewarded ad's show lifecycle while holding a context and a close action. Closing
 * runs the action and then drops both references. A failed show drops them without running it. An
 * earned reward is logged, and thanked with a toast only while the context is held.
 */
package ads;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.valvanix.investmentcalc.R;

import app.log.Logger2;

public class RewardedAdCallback extends com.google.android.gms.ads.rewarded.RewardedAdCallback {
    public Context context;
    public Runnable onClosed;

    @Override
    public void onRewardedAdOpened() {}

    @Override
    public void onRewardedAdClosed() {
        Logger2.debug("AdMob.DefaultRewardedAdCallback", "onRewardedAdClosed");
        if (this.onClosed != null) {
            this.onClosed.run();
        }
        this.context = null;
        // Clearing both fields means a repeated close call runs nothing and the context is not
        // held once the ad is done.
        this.onClosed = null;
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        Logger2.info("AdMob.DefaultRewardedAdCallback", "onRewardedAdFailedToShow, code: " + errorCode);
        this.context = null;
        this.onClosed = null;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        String type = reward.getType();
        int amount = reward.getAmount();
        Logger2.debug("AdMob.DefaultRewardedAdCallback", "onUserEarnedReward, reward, type: " + type + ", amount: " + amount);
        // The toast shows only while the context is still held, that is, before onRewardedAdClosed or onRewardedAdFailedToShow cleared
        // it.
        if (this.context != null) {
            Toast.makeText(this.context, R.string.info_on_rewarded_item_gratitude, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Either argument may be null: a null onClosed is skipped on close, and a null context
     * suppresses the toast.
     */
    public RewardedAdCallback(Context context, Runnable onClosed) {
        this.context = context;
        this.onClosed = onClosed;
    }

}
