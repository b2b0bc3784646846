/*
 * Handles clicks by sharing the theme whose id is currently held in the static ThemeUtils.themeId,
 * through MainActivity.ShareTheme.
 */
package theme.typany.com.themepkg;

import android.view.View;

import theme.typany.com.themepkg.Utils.ThemeUtils;

final class ShareClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.ShareTheme(ThemeUtils.themeId);
    }
}
