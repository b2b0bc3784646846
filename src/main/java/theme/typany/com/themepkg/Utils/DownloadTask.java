/*
 * Run on a worker thread, it streams the HTTP body into the partial file and renames that file
 * once the body has been fully read, so the final name appears only after a complete read.
 * onProgress is called on the worker thread after each chunk. onSuccess and onFailure are posted
 * to the main looper through mainHandler.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the ime apk into the download folder, through a ".part" file.
 */
public final class DownloadTask implements Runnable {

    private final String url;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final File partFile = new File(ThemeUtils.downloadPath, "typany_input.apk.part");
        final File apkFile = new File(ThemeUtils.downloadPath, "typany_input.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 throws an IOException here, and the catch below turns it
            // into onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown, for example with a chunked
            // body. In that case no progress is reported at all, only the final success.
            long fileLength = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    if (fileLength > 0) {
                        listener.onProgress(downloaded, fileLength);
                    }
                }
            } finally {
                // Both streams are closed even when a read or write throws. The .part file then
                // stays on disk, and the next run overwrites it.
                in.close();
                out.close();
            }
            // renameTo reports failure by returning false rather than throwing, so it is turned
            // into an IOException to reach onFailure.
            if (!partFile.renameTo(apkFile)) {
                throw new IOException("cannot rename " + partFile);
            }
            mainHandler.post(() -> listener.onSuccess(apkFile));
        } catch (final Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the listener
            // never receives null.
            mainHandler.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
        } finally {
            // connection is still null when the URL is malformed or openConnection itself failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
