package ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.AdView;
import com.valvanix.android.lib.ads.AdViewLifecycleObserver;

import app.ads.core.g41;
import app.ads.core.k11;
import app.ads.core.sf;
import app.ads.core.wf;

import w.g_2;

public final class AdHelper {
    @Deprecated
    public static d9.a loadRewardedAd(Context context, String adUnitId) {
        // Passed on to the remote load through wf along with the loader.
        d9.c_2 loadCallback = new d9.c_2() {};
        d9.a result = new d9.a(context, adUnitId);
        f.d_2 request = createAdRequest();
        sf loader = result.a_4;
        // With no loader, no load is requested and the returned ad stays unloaded.
        if (loader != null) {
            g41 requestData = request.a;
            try {
                loader.b.M0(k11.a(loader.c, requestData), new wf(loadCallback, loader));
            } catch (RemoteException e) {
                pb.a.h0("#007 Could not call remote method.", e);
            }
        }
        return result;
    }

    public static f.d_2 createAdRequest() {
        // Uses the builder's defaults; each call gives a fresh request.
        f.d_2.a builder = new f.d_2.a();
        return new f.d_2(builder);
    }

    public static void bindBanner(final g_2 host, final int adViewResId, final int adPosition) {
        // adViewResId must name an AdView inside host, or the cast or the next line throws.
        final AdView adView = (AdView) host.findViewById(adViewResId);
        // The listener is set before loading so the load's outcome reaches it.
        adView.setAdListener(new BannerAdListener(adView, adPosition));
        adView.b(AdHelper.createAdRequest());
        new AdViewLifecycleObserver(host, adView);
    }
}
