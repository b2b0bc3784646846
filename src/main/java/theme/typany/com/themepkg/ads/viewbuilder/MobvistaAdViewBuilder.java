/*
 * Fills one inflated ad content layout with the headline, body, call to action, advertiser, image
 * and icon of a NativeAdInfo, and returns it. The layout is inflated against parent only on the
 * first call and reused afterwards, so every call returns the same view instance with its fields
 * overwritten.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.ads.model.NativeAdInfo;

/**
 * Builds the content view for Mobvista ads.
 */
public final class MobvistaAdViewBuilder extends AdViewBuilder {
    RelativeLayout contentView;
    private int density;
    private int screenWidth;
    private Context context;
    private ViewGroup parent;

    public MobvistaAdViewBuilder(Context context, ViewGroup viewGroup) {
        this.context = context;
        parent = viewGroup;
        // The display density is rounded to a whole number, so 1.5 becomes 2 and 2.625 becomes 3.
        density = Math.round(context.getResources().getDisplayMetrics().density);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final View createView(NativeAdInfo ad) {
        if (contentView == null) {

            // attachToRoot is false, so parent only supplies layout parameters here and the view
            // is not added to it.
            contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mobvista_ads_content_item, parent, false);
        }

        ((TextView)contentView.findViewById(R.id.contentad_headline)).setText(ad.headline);
        ((TextView)contentView.findViewById(R.id.contentad_body)).setText(ad.body);
        ((TextView)contentView.findViewById(R.id.contentad_call_to_action)).setText(ad.callToAction);
        ((TextView)contentView.findViewById(R.id.contentad_advertiser)).setText(ad.advertiser);

        if (ad.image != null) {
            ((ImageView) contentView.findViewById(R.id.contentad_image)).setImageDrawable(ad.image);
        }

        if (ad.icon != null) {
            // The icon Uri is passed to the image loader as a string, and the loader fills the
            // logo view asynchronously.
            ImageLoader.getInstance().displayImage(ad.icon.toString(), (ImageView) contentView.findViewById(R.id.contentad_logo));
        }

        return contentView;
    }
}
