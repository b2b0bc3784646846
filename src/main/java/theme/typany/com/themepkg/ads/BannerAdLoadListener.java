/*
 * A banner AdListener that first records the outcome in BannerAdManager.loadState, 2 after a load
 * and 3 after a failure. It then notifies the matching callback: adCallback receives the loaded
 * adView, and adListener receives the error code.
 */
package theme.typany.com.themepkg.ads;

import com.google.android.gms.ads.AdListener;

final class BannerAdLoadListener extends AdListener {

    private final BannerAdManager manager;

    BannerAdLoadListener(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded() {
        manager.loadState = 2;
        if (manager.adCallback != null) {
            manager.adCallback.onBannerLoaded(manager.adView);
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        manager.loadState = 3;
        if (manager.adListener != null) {
            manager.adListener.onBannerFailed(errorCode);
        }
    }
}
