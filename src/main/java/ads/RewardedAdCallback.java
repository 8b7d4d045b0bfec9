package ads;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import com.valvanix.investmentcalc.R;

import app.ads.core.df;
import app.ads.core.t7_2;

import app.log.Logger2;

/**
 * Holds context and onClosed only until the ad closes or fails to show.
 */
public class RewardedAdCallback extends d9.b {
    public Context context;
    public Runnable onClosed;

    @Override
    public void c() {}

    @Override
    public void a() {
        // onClosed runs at most once, because both fields are cleared right after.
        Logger2.debug("AdMob.DefaultRewardedAdCallback", "onRewardedAdClosed");
        if (this.onClosed != null) {
            this.onClosed.run();
        }
        this.context = null;
        this.onClosed = null;
    }

    @Override
    public void b(f.a error) {
        Logger2.info("AdMob.DefaultRewardedAdCallback", "onRewardedAdFailedToShow, code: " + error.f + ", message: " + (String) error.g_4 + ", cause: " + (f.a) error.i);
        // A show failure releases the fields without running onClosed.
        this.context = null;
        this.onClosed = null;
    }

    @Override
    public void d(t7_2 reward) {
        String type;
        // Type and amount both come from reward.f. With no source, or a failed remote call, type
        // is null and amount is 0.
        df typeSource = (df) reward.f;
        if (typeSource != null) {
            try {
                type = typeSource.D();
            } catch (RemoteException e) {
                pb.a.e0("Could not forward getType to RewardItem", e);
                type = null;
            }
        } else {
            type = null;
        }
        int amount = 0;
        df amountSource = (df) reward.f;
        if (amountSource != null) {
            try {
                amount = amountSource.t0();
            } catch (RemoteException e) {
                pb.a.e0("Could not forward getAmount to RewardItem", e);
            }
        }
        Logger2.debug("AdMob.DefaultRewardedAdCallback", "onUserEarnedReward, reward, type: " + type + ", amount: " + amount);
        // The toast shows only while the context is still held, that is, before a() or b() cleared
        // it.
        if (this.context != null) {
            Toast.makeText(this.context, R.string.info_on_rewarded_item_gratitude, Toast.LENGTH_LONG)
                    .show();
        }
    }

    public RewardedAdCallback(Context context, Runnable onClosed) {
        this.context = context;
        this.onClosed = onClosed;
    }

}
