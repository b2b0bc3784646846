// Stand-in for the Google Mobile Ads SDK's native AdLoader: it delivers the ad handed to
// AdRequest.serveNext() to the listener of its format, on the main looper; else nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;

    private AdLoader(Builder builder) {
        this.appInstallListener = builder.appInstallListener;
        this.contentListener = builder.contentListener;
    }

    /**
     * The request is ignored, and a missing ad is never reported. The SDK instead fetches over the
     * network and calls the AdListener's onAdFailedToLoad when nothing is served.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd ad = AdRequest.takeServed();
            if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
                appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
            } else if (ad instanceof NativeContentAd && contentListener != null) {
                contentListener.onContentAdLoaded((NativeContentAd) ad);
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;

        /**
         * The context and ad unit id are ignored here, while the SDK sends the unit id with each
         * request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
