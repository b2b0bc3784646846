/*
 * Download-button state that fetches an APK on a single background thread and drives a shared
 * progress bar. startDownload creates the executor on first use, submits a DownloadTask with the
 * state as its listener, and posts a DownloadCheckTask on the progress bar 300 ms later. The
 * DownloadListener callbacks update static fields shared by every instance: progressBar,
 * downloadTask, downloadProgress and downloading. isDownloading decides from the files in the
 * download directory whether a download is under way. bindClick brings the progress bar back when
 * a recorded progress lies strictly between 0 and 100.
 */
package theme.typany.com.themepkg.state;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.DownloadListener;
import theme.typany.com.themepkg.Utils.DownloadTask;
import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ReportEvent;
import theme.typany.com.themepkg.Utils.ThemeUtils;

// State used to download the ime.
//
// Action:
//   - on click -> download the ime, and install it.
public final class DownloadState extends ActionState implements DownloadListener {
    /**
     * This field is static, so it outlives a single state. bindClick reassigns it, while
     * onSuccess, onFailure and onDestroy can set it to null.
     */
    static ProgressBar progressBar;
    static DownloadTask downloadTask;
    /**
     * Holds the percentage of the last download. It is -1 before any progress is reported, and
     * onFailure sets it to 0.
     */
    static private int downloadProgress = -1;
    /**
     * Starts as true; onFailure sets it to false and onProgress sets it back to true.
     */
    static boolean downloading = true;
    /**
     * A per-instance pool with one thread, made lazily by startDownload, so downloads submitted
     * through one state run one after another.
     */
    ExecutorService executor;

    static void startDownload(DownloadState state) {
        if (state.executor == null) {
            state.executor = Executors.newFixedThreadPool(1);
        }

        String apkUrl = "https://image.example/media/Res/ime-arm-release-for-theme.apk";
        downloadTask = new DownloadTask(apkUrl, state);
        state.executor.submit(downloadTask);
        // This requires progressBar to have been set by bindClick beforehand, because the check
        // task is posted through it.
        progressBar.postDelayed(new DownloadCheckTask(state), 300);
    }

    /**
     * If the finished file exists, the result is false. Otherwise, a .part file counts as a
     * running download only if it was modified within the last 1000 * 60 * 3 = 180000 ms. For
     * example, a part file last touched 200 s ago is deleted and false is returned. No file at all
     * also gives false.
     */
    static boolean isDownloading() {
        boolean isDownloading = true;
        File tempFile = new File(ThemeUtils.downloadPath, "typany_input.apk.part");
        File finalFile = new File(ThemeUtils.downloadPath, "typany_input.apk");

        if (finalFile.exists()) {
            isDownloading = false;
        } else {
            if (tempFile.exists()) {
                long tempLastModified = tempFile.lastModified();
                long currentTime = new Date().getTime();
                if (tempLastModified < currentTime - 1000 * 60 * 3) {
                    // delete temp file if it made 3 minutes ago.
                    tempFile.delete();
                    isDownloading = false;
                } else {
                    Log.i("Rowan", "downloading files, return");
                    isDownloading = true;
                }
            } else {
                isDownloading = false;
            }
        }
        return isDownloading;
    }

    @Override
    public final void updateTitle() {
        ActionButtonController holder = this.getHolder();

        // Update the title
        holder.actionButton.setText(holder.getContext().getString(R.string.download));
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        holder.descriptionText.setText(holder.getContext().getString(R.string.download_desc));
    }

    @Override
    public final void bindClick() {
        ActionButtonController holder = this.getHolder();

        // Each bind points the shared static bar at this holder's progress view, so callbacks from
        // a running task update the current views.
        DownloadState.progressBar = (ProgressBar) holder.progressLayout.findViewById(R.id.progress);

        // Only a progress strictly between 0 and 100 swaps the button for the bar. A value of 45
        // shows the bar at 45, while -1, 0 or 100 leave the button visible.
        if (DownloadState.downloadProgress > 0 && DownloadState.downloadProgress < 100) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            DownloadState.progressBar.setProgress(DownloadState.downloadProgress);
        }

        holder.actionButton.setOnClickListener(new DownloadClickListener(this, holder));
    }

    @Override
    public final void onSuccess(File outputFile) {
        Log.i("Rowan", "onsucceed");
        EventTracker.getInstance().report(ReportEvent.DOWNLOAD_SUCCESS);

        Context context = this.getHolder().getContext();
        if (context != null) {
            // Installation starts only if the holder still has a context.
            ThemeUtils.installApk(outputFile.getAbsolutePath(), context);
        }

        progressBar = null;
        downloadTask = null;
    }

    @Override
    public final void onFailure(String message) {
        Log.i("Rowan", "onFailure." + message);
        downloading = false;
        EventTracker.getInstance().report(ReportEvent.DOWNLOAD_FAILURE);
        // The partial file is deleted so that isDownloading returns false and the next click can
        // start a fresh download.
        File tmp = new File(ThemeUtils.downloadPath, "typany_input.apk.part");
        if (tmp.exists()) {
            tmp.delete();
        }
        downloadProgress = 0;
        this.getHolder().showMessage("Download failed, please try later.");

        downloadTask = null;
        progressBar = null;
    }

    @Override
    public final void onProgress(long downloadedLength, long fileLength) {
        downloading = true;
        // Multiplying before dividing keeps whole-number precision. For example, 512000 of 2048000
        // bytes gives 51200000 / 2048000 = 25.
        downloadProgress = (int) (100 * downloadedLength / fileLength);
        DownloadState.progressBar.setProgress(
                DownloadState.downloadProgress
        );
    }

    @Override
    protected final void onDestroy() {
        Log.i("Rowan", "Download destroied");
        // While a task is still running, the static bar and the holder are kept so the callbacks
        // can keep updating them. They are dropped only when no task exists.
        if (downloadTask == null) {
            Log.i("Rowan", "request is noll, destroied progress bar");
            progressBar = null;
            holder = null;
        }
        super.onDestroy();
    }

}
