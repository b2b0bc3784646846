package theme.typany.com.themepkg.ads.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class NativeAdInfo {
    // The network that served the ad: "ADMOB", "MOB_VISTA" or "FACEBOOK".
    public String adType;
    public AdType type;
    public CharSequence headline;
    public CharSequence body;
    public CharSequence callToAction;
    public CharSequence advertiser;
    public Drawable image;
    public Uri icon;
}
