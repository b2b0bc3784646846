package theme.typany.com.themepkg.ads;

// Told when the banner could not load.
public interface BannerAdCallback {
    void onBannerFailed(int errorCode);
}
