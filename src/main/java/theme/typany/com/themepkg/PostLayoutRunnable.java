/*
 * When run, sets up the user agreement on MainActivity and then starts the banner load, in that
 * order.
 */
package theme.typany.com.themepkg;

final class PostLayoutRunnable implements Runnable {

    private final MainActivity activity;

    PostLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.initUserAgreement();
        activity.loadAdMobBannerAds();
    }
}
