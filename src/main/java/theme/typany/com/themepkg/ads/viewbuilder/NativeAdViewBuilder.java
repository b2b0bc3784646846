/*
 * Turns a NativeAdInfo into one of two Google Mobile Ads native ad views: an app install view when
 * the type is APP_INSTALL, and a content ad view for every other type. Each kind of view is
 * inflated on its first use and has its asset views registered with the ad view once. It is then
 * kept and refilled on later calls, so a builder returns the same instance for each kind every
 * time. Text goes into the registered views, and the content ad's logo is loaded by the image
 * loader and hidden when there is no icon.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.ads.model.AdType;
import theme.typany.com.themepkg.ads.model.NativeAdInfo;

public class NativeAdViewBuilder extends AdViewBuilder {
    private final static String tag = NativeAdViewBuilder.class.getSimpleName();
    private Context context;
    private ViewGroup parent;
    /**
     * This is the cached install ad view, which stays null until the first APP_INSTALL ad is
     * built.
     */
    private NativeAppInstallAdView appInstallAdView;
    /**
     * This is the cached content ad view, which stays null until the first ad of any other type is
     * built.
     */
    private NativeContentAdView contentAdView;

    public NativeAdViewBuilder(Context context, ViewGroup viewGroup) {

        this.context = context;
        parent = viewGroup;
    }

    @Override
    public final View createView(NativeAdInfo ad) {
        if (ad.type == AdType.APP_INSTALL) {
            Log.i(tag, "create view for app install ads.");
            // Registering the asset views tells the ad view which child shows which asset. This is
            // done only once, because the same view is refilled for later ads.
            if (appInstallAdView == null) {
                appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.advanced_ads_install_item, parent, false);
                NativeAppInstallAdView installAdView = appInstallAdView;
                installAdView.setHeadlineView(installAdView.findViewById(R.id.appinstall_headline));
                installAdView.setBodyView(installAdView.findViewById(R.id.appinstall_descprition));
                installAdView.setCallToActionView(installAdView.findViewById(R.id.appinstall_call_to_action));
                installAdView.setIconView(installAdView.findViewById(R.id.appinstall_app_icon));
                // The media view is looked up and registered with the ad view, but this method
                // sets no content on it.
                MediaView mediaView = (MediaView) installAdView.findViewById(R.id.appinstall_media);
                installAdView.setMediaView(mediaView);
            }

            ((TextView) appInstallAdView.getHeadlineView()).setText(ad.headline);
            ((TextView) appInstallAdView.getBodyView()).setText(ad.body);
            ((Button) appInstallAdView.getCallToActionView()).setText(ad.callToAction);
            ((ImageView) appInstallAdView.getIconView()).setImageURI(ad.icon);

            return appInstallAdView;

        } else {
            // Any type other than APP_INSTALL, including a null type, takes this content ad
            // branch.
            Log.i(tag, "create view for content.");
            if (contentAdView == null) {
                contentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.advanced_ads_content_item, parent, false);
                NativeContentAdView adView = contentAdView;
                adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                adView.setImageView(adView.findViewById(R.id.contentad_image));
                adView.setBodyView(adView.findViewById(R.id.contentad_body));
                adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                adView.setLogoView(adView.findViewById(R.id.contentad_logo));
                adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
            }

            ((TextView) contentAdView.getHeadlineView()).setText(ad.headline);
            ((TextView) contentAdView.getBodyView()).setText(ad.body);
            ((TextView) contentAdView.getCallToActionView()).setText(ad.callToAction);
            ((TextView) contentAdView.getAdvertiserView()).setText(ad.advertiser);

            // The image view is found by id, which gives the same child that was registered
            // through setImageView.
            if (ad.image != null) {
                ((ImageView) contentAdView.findViewById(R.id.contentad_image)).setImageDrawable(ad.image);
            }

            // Hiding the logo when there is no icon keeps the previous ad's logo from showing on
            // the reused view, and the else branch makes it visible again.
            if (ad.icon == null) {
                contentAdView.getLogoView().setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(ad.icon.toString(), (ImageView) contentAdView.getLogoView());
                contentAdView.getLogoView().setVisibility(View.VISIBLE);
            }
            return contentAdView;
        }
    }
}
