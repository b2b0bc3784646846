package theme.typany.com.themepkg.ads;

import com.google.android.gms.ads.AdView;

// Told when the banner has loaded.
public interface AdSlots {
    void onBannerLoaded(AdView banner);
}
