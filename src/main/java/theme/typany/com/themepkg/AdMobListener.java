/*
 * Puts a newly loaded banner into MainActivity's ad container. Any earlier children are removed
 * first, so the container holds only the new banner, and then it is made visible.
 */
package theme.typany.com.themepkg;

import android.view.View;

import com.google.android.gms.ads.AdView;

import theme.typany.com.themepkg.ads.AdSlots;

final class AdMobListener implements AdSlots {

    private final MainActivity activity;

    AdMobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBannerLoaded(AdView banner) {
        activity.adView.removeAllViews();
        activity.adView.addView(banner);
        activity.adView.setVisibility(View.VISIBLE);
    }
}
