/*
 * The base for turning NativeAdInfo into a View. Subclasses implement createView, and callers use
 * build, which only delegates to createView.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.view.View;

import theme.typany.com.themepkg.ads.model.NativeAdInfo;

public abstract class AdViewBuilder {

    public abstract View createView(NativeAdInfo ad);

    public final View build(NativeAdInfo ad) {
        return createView(ad);
    }
}
