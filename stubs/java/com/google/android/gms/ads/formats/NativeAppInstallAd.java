// Stand-in for the Google Mobile Ads SDK's app-install native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Holds an app-install ad made directly; the SDK's class is abstract.
 */
public final class NativeAppInstallAd extends NativeAd {

    private final Image icon;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              Drawable image, Uri icon) {
        super(headline, body, callToAction, image);
        this.icon = icon == null ? null : new Image(null, icon);
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
