package theme.typany.com.themepkg.state;

import theme.typany.com.themepkg.ads.callback.AdLoadCallback;

// Applies the theme once the ad is closed, or when no ad can show.
final class ApplyAdListener implements AdLoadCallback {

    private final ApplyClickListener listener;

    ApplyAdListener(ApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        ApplyState.applyTheme(listener.state, listener.holder);
    }

    @Override
    public final void onAdClosed() {
        ApplyState.applyTheme(listener.state, listener.holder);
    }
}
