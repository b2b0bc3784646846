/*
 * Handles a click on the update button. When ThemeUtils is not ready it only checks storage and
 * permission. Otherwise it exports the theme, showing a long toast on failure, then opens the
 * market page for the app package and reports an UPDATE event. Exceptions are caught and printed.
 */
package theme.typany.com.themepkg.state;

import android.view.View;
import android.widget.Toast;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ReportEvent;
import theme.typany.com.themepkg.Utils.ThemeUtils;

final class UpdateClickListener implements View.OnClickListener {

    final UpdateState state;
    final ActionButtonController holder;

    UpdateClickListener(UpdateState state, ActionButtonController holder) {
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
                    // Start the market to update or download the ime app
                    ThemeUtils.goToMarket(holder.getContext(), "com.typany.ime", true);

                    // This reports UPDATE rather than CLICK, so this path is counted separately
                    // from OpenImeClickListener, which otherwise runs the same steps.
                    EventTracker.getInstance().report(ReportEvent.UPDATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
