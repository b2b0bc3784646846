/*
 * Builds a smart-size banner AdView for the ad unit id in resources, attaches a load listener
 * built with this manager, and starts loading a default ad request straight away in the
 * constructor. loadState starts at 0 and is set to 1 once loadAd has been called.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

public final class BannerAdManager {
    public AdView adView;
    public int loadState = 0;
    public BannerAdCallback adListener;
    public AdSlots adCallback;
    private Context context;

    public BannerAdManager(Context context) {
        this.context = context;

        // Initialize Banner Ad
        AdView banner = new AdView(this.context);
        banner.setAdUnitId(context.getString(R.string.ad_banner_id));
        banner.setAdSize(AdSize.SMART_BANNER);
        adView = banner;
        banner.setAdListener(new BannerAdLoadListener(this));

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        loadState = 1;
    }


}
