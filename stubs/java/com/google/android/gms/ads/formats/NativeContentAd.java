// Stand-in for the Google Mobile Ads SDK's content native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Holds a content ad built from plain parts; the SDK's class is abstract.
 */
public final class NativeContentAd extends NativeAd {

    private final CharSequence advertiser;
    private final Image logo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                           CharSequence advertiser, Drawable image, Uri logo) {
        super(headline, body, callToAction, image);
        this.advertiser = advertiser;
        this.logo = logo == null ? null : new Image(null, logo);
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public Image getLogo() {
        return logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
