/*
 * Receives how an ad load ends and when the ad closes.
 */
package theme.typany.com.themepkg.ads.callback;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
