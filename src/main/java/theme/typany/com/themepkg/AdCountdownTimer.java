/*
 * Counts down InterstitialAdActivity.countdownTime milliseconds, doing nothing on each one-second
 * tick, then moves the activity to its next page unless an ad is showing.
 */
package theme.typany.com.themepkg;

import android.os.CountDownTimer;

final class AdCountdownTimer extends CountDownTimer {

    private final InterstitialAdActivity activity;

    AdCountdownTimer(InterstitialAdActivity activity) {
        super(InterstitialAdActivity.countdownTime, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (!activity.isAdsShowing) {
            activity.goToNextPage();
        }
    }
}
