/*
 * Callbacks that report how a file download ends and how far it has got.
 */
package theme.typany.com.themepkg.Utils;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File outputFile);

    void onFailure(String message);

    void onProgress(long downloadedLength, long fileLength);
}
