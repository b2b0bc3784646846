/*
 * Requests one native ad, which may be either an app-install or a content ad; this object listens
 * for both. load builds the AdLoader and sends the request on the main looper. The SDK then calls
 * the matching loaded callback. That callback copies the texts, the first image and the icon or
 * logo into a new NativeAdInfo, keeps the SDK ad in nativeAd, and passes the info to the listener.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.ads.NativeAdRequestListener;
import theme.typany.com.themepkg.ads.model.AdType;
import theme.typany.com.themepkg.ads.model.NativeAdInfo;

// Loads one native ad through the SDK.
public final class AdRequest implements NativeAppInstallAd.OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener {

    private final Context context;
    /**
     * Should be set before the ad arrives. If it is still null then, the ad is kept in nativeAd
     * but no one is told.
     */
    private NativeAdRequestListener listener;
    /**
     * The last ad delivered. NativeAdRequestListener binds it to a view, and on release destroys
     * it and sets it to null.
     */
    public NativeAd nativeAd;

    public AdRequest(Context context) {
        this.context = context;
    }

    public final void setListener(NativeAdRequestListener listener) {
        this.listener = listener;
    }

    // The SDK is called on the main looper.
    public final void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The unit id comes from the string resource ad_native_id. Because this object is
            // registered for both formats, whichever format is served gets handled.
            AdLoader loader = new AdLoader.Builder(context, context.getString(R.string.ad_native_id))
                    .forAppInstallAd(this)
                    .forContentAd(this)
                    .build();
            loader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        });
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        NativeAdInfo info = newInfo(AdType.APP_INSTALL, ad.getHeadline(), ad.getBody(),
                ad.getCallToAction(), ad.getImages());
        // The icon is passed on as a Uri, not a drawable. When the ad has no icon, the field stays
        // null.
        info.icon = ad.getIcon() == null ? null : ad.getIcon().getUri();
        deliver(ad, info);
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd ad) {
        NativeAdInfo info = newInfo(AdType.CONTENT, ad.getHeadline(), ad.getBody(),
                ad.getCallToAction(), ad.getImages());
        info.advertiser = ad.getAdvertiser();
        // Content ads carry an advertiser logo rather than an app icon, so the logo fills the icon
        // field.
        info.icon = ad.getLogo() == null ? null : ad.getLogo().getUri();
        deliver(ad, info);
    }

    private NativeAdInfo newInfo(AdType type, CharSequence headline, CharSequence body,
                                 CharSequence callToAction, List<NativeAd.Image> images) {
        NativeAdInfo info = new NativeAdInfo();
        // Every ad built here is tagged "ADMOB", since it comes from the Google Mobile Ads loader.
        info.adType = "ADMOB";
        info.type = type;
        info.headline = headline;
        info.body = body;
        info.callToAction = callToAction;
        // Only the first image is kept, as a Drawable. With a null or empty list, image stays
        // null.
        if (images != null && !images.isEmpty()) {
            info.image = images.get(0).getDrawable();
        }
        return info;
    }

    private void deliver(NativeAd ad, NativeAdInfo info) {
        nativeAd = ad;
        if (listener != null) {
            listener.onAdLoaded(info);
        }
    }
}
