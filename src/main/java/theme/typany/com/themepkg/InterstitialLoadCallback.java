package theme.typany.com.themepkg;

import theme.typany.com.themepkg.ads.callback.AdLoadCallback;

final class InterstitialLoadCallback implements AdLoadCallback {

    private final InterstitialAdActivity activity;

    InterstitialLoadCallback(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        // The ad shows itself on load: wait for it to close instead of the timer.
        activity.isAdsShowing = true;
        activity.releaseTimer();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        activity.goToNextPage();
    }

    @Override
    public final void onAdClosed() {
        activity.goToNextPage();
    }
}
