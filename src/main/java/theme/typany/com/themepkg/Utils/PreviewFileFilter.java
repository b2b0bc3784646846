/*
 * Accepts files whose name contains "preview" anywhere, case-sensitive. For example,
 * "skin_preview.png" passes and "Preview.png" does not.
 */
package theme.typany.com.themepkg.Utils;

import java.io.File;
import java.io.FileFilter;

final class PreviewFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.getName().contains("preview");
    }
}
