/*
 * Links one native AdRequest to AdManager. onAdLoaded publishes the ad's info and this listener in
 * AdManager. attach binds the SDK ad to a NativeAdView. release destroys the SDK ad and clears
 * both AdManager fields, after which attach does nothing.
 */
package theme.typany.com.themepkg.ads;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAdView;

import theme.typany.com.themepkg.ads.model.NativeAdInfo;
import theme.typany.com.themepkg.ads.nativead.AdRequest;

public final class NativeAdRequestListener {

    private final AdManager manager;
    private final AdRequest request;

    public NativeAdRequestListener(AdManager manager, AdRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public final void onAdLoaded(NativeAdInfo info) {
        manager.nativeAdInfo = info;
        manager.viewListener = this;
    }

    // Registers the ad with the view that shows it.
    public final void attach(View view) {
        // Views that are not a NativeAdView are left untouched, and so is any view when the
        // request has no ad yet or it was already released.
        if (view instanceof NativeAdView && request.nativeAd != null) {
            ((NativeAdView) view).setNativeAd(request.nativeAd);
        }
    }

    public final void release() {
        if (request.nativeAd != null) {
            request.nativeAd.destroy();
            request.nativeAd = null;
        }
        manager.nativeAdInfo = null;
        manager.viewListener = null;
    }
}
