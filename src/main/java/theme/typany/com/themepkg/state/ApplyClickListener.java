/*
 * Handles a click on the apply button. When ThemeUtils is not ready it only runs the storage and
 * permission check. Otherwise it exports the theme and shows a long toast if the export fails.
 * After a successful export it logs the theme id and name, then either asks AdController to show
 * an ad with an ApplyAdListener as its callback, or applies the theme straight away through
 * ApplyState.applyTheme. Any exception from these steps is caught and its stack trace printed.
 */
package theme.typany.com.themepkg.state;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.com.themepkg.ads.AdController;

final class ApplyClickListener implements View.OnClickListener {

    final ApplyState state;
    final ActionButtonController holder;

    ApplyClickListener(ApplyState state, ActionButtonController holder) {
        this.state = state;
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {

        try {
            if (!ThemeUtils.ready) {
                state.checkStoragePermission();
            } else {
                if (!ThemeUtils.exportTheme(holder.getContext())) {
                    CharSequence text = holder.getContext().getText(R.string.externalStorageUnreachable);
                    Toast.makeText(holder.getContext(), text, Toast.LENGTH_LONG).show();
                } else {

                    String fromTag = "from=>themepkg";
                    String themeTag = "theme_id=>" + ThemeUtils.themeId;
                    String nameTag = "theme_name=>" + ThemeUtils.themeName;
                    String params = fromTag + ", " + themeTag + ", " + nameTag;
                    Log.i("InfoPannelState", "send deeplink with parameters " + params);

                    // There is ad need to display for user
                    AdController adController = AdController.getInstance();
                    // An ad counts as pending when a slot exists, is not yet loaded and has not
                    // been closed. For example, if primary is present with isAdLoaded false and
                    // isAdClosed false, this is true even when secondary is null.
                    boolean hasPendingAd =
                            (adController.slots.primary != null && !adController.slots.primary.isAdLoaded && !adController.slots.primary.isAdClosed) ||
                            (adController.slots.secondary != null && !adController.slots.secondary.isAdLoaded && !adController.slots.secondary.isAdClosed);


                    if (hasPendingAd) {
                        // The callback is replaced before showAd is called. In this branch,
                        // applyTheme is not called directly from here.
                        AdController.getInstance().callback = new ApplyAdListener(this);
                        AdController.getInstance().showAd();

                    } else {
                        ApplyState.applyTheme(state, holder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
