/*
 * Hides the banner container and sets MainActivity.isAdsShow to false when a banner fails to load,
 * whatever the error code.
 */
package theme.typany.com.themepkg;

import android.view.View;

import theme.typany.com.themepkg.ads.BannerAdCallback;

final class AdMobErrorListener implements BannerAdCallback {

    private final MainActivity activity;

    AdMobErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBannerFailed(int errorCode) {
        activity.adView.setVisibility(View.GONE);
        activity.isAdsShow = false;
    }
}
