/*
 * Handles a click on the download button. It reports the click first. If ThemeUtils is ready, it
 * prepares the download directory, exports the theme, checks the network, and starts the download
 * unless DownloadState.isDownloading says one is already under way. Each failed check ends the
 * click with a toast or a holder message, and any exception is caught and printed.
 */
package theme.typany.com.themepkg.state;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ReportEvent;
import theme.typany.com.themepkg.Utils.ThemeUtils;

final class DownloadClickListener implements View.OnClickListener {

    final DownloadState state;
    final ActionButtonController holder;

    DownloadClickListener(DownloadState state, ActionButtonController holder) {
        this.state = state;
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {
        try {
            EventTracker.getInstance().report(ReportEvent.DOWNLOAD_CLICK);
            if (!ThemeUtils.ready) {
                state.checkStoragePermission();
            } else {
                // initDownloadDir runs before anything below that reads ThemeUtils.downloadPath.
                ThemeUtils.initDownloadDir();
                if (!ThemeUtils.exportTheme(holder.getContext())) {
                    CharSequence text = holder.getContext().getText(R.string.externalStorageUnreachable);
                    Toast.makeText(holder.getContext(), text, Toast.LENGTH_LONG).show();
                } else {
                    final Context context = state.getHolder().getContext();
                    // With no context the click ends here without any message.
                    if (context != null) {

                        if (!ThemeUtils.isNetworkAvailable(context)) {
                            state.getHolder().showMessage("Failed please check your network and retry.");
                        } else {
                            // A click made while a recent partial file exists gets a message
                            // instead of starting a second download task.
                            if (!DownloadState.isDownloading()) {
                                DownloadState.startDownload(state);

                                // CLICK is reported only when a download actually starts, whereas
                                // DOWNLOAD_CLICK above is reported for every click.
                                EventTracker.getInstance().report(ReportEvent.CLICK);
                            } else {
                                state.getHolder().showMessage("Downloading, please wait.");
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
