// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAdView: it keeps the views of each part of the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {

    private View iconView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * Ignores the view, unlike the SDK, which registers it as the ad's media view.
     */
    public void setMediaView(MediaView view) {
    }
}
