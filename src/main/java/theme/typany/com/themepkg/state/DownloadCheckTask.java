package theme.typany.com.themepkg.state;

import android.view.View;

// Shows the progress panel while the download runs, and the button again once it has ended.
final class DownloadCheckTask implements Runnable {

    private final DownloadState state;

    DownloadCheckTask(DownloadState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        ActionButtonController holder = state.getHolder();
        if (holder == null) {
            return;
        }
        if (DownloadState.downloadTask != null) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            holder.progressLayout.postDelayed(this, 300);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
        }
    }
}
