/*
 * Retries the online theme request from the no-network screen. With no network the click does
 * nothing and the error layout stays. Otherwise it hides that layout, starts the loading animation
 * and sends the request again.
 */
package theme.typany.com.themepkg;

import android.view.View;

import theme.typany.com.themepkg.Utils.ThemeUtils;

final class TryAgainClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TryAgainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (ThemeUtils.isNetworkAvailable(activity)) {
            activity.mNoNetworkLayout.setVisibility(View.GONE);
            activity.showLoadingAnim();
            activity.requestOnlineTheme();
        }
    }
}
