/*
 * Wraps InterstitialAdActivity.goToNextPage in a Runnable so that the step can be scheduled or
 * passed around.
 */
package theme.typany.com.themepkg;

final class GoToNextPageRunnable implements Runnable {

    private final InterstitialAdActivity activity;

    GoToNextPageRunnable(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.goToNextPage();
    }
}
