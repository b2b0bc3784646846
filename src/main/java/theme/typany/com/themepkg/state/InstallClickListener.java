/*
 * Handles a click on the install button. It exports the theme, showing a long toast if the export
 * fails. It then starts installing the downloaded APK from the download directory when that file
 * exists and the holder has a context. Exceptions are caught and printed.
 */
package theme.typany.com.themepkg.state;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.ThemeUtils;

final class InstallClickListener implements View.OnClickListener {

    final InstallState state;
    final ActionButtonController holder;

    InstallClickListener(InstallState state, ActionButtonController holder) {
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (!ThemeUtils.exportTheme(holder.getContext())) {
                CharSequence text = holder.getContext().getText(R.string.externalStorageUnreachable);
                Toast.makeText(holder.getContext(), text, Toast.LENGTH_LONG).show();
            } else {
                File apkFile = new File(ThemeUtils.downloadPath, "typany_input.apk");
                // Without a finished file, the click does nothing further.
                if (apkFile.exists()) {
                    Context context = state.getHolder().getContext();
                    if (context != null) {
                        ThemeUtils.installApk(apkFile.getAbsolutePath(), context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
