/*
 * Reads the running app's package name and versionCode from PackageManager and joins them with the
 * default locale's language and the SDK level into one query string. If the package lookup fails,
 * the stack trace is printed and the version is sent as 0.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Builds the query parameters that describe this package and device.
 */
public final class RequestParamsBuilder {

    private final Context context;

    public RequestParamsBuilder(Context context) {
        this.context = context;
    }

    public final String buildQuery() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The values are concatenated without URL encoding, giving for example
        // pkg=<package>&vc=12&lang=en&sdk=26.
        return "pkg=" + context.getPackageName()
                + "&vc=" + versionCode
                + "&lang=" + Locale.getDefault().getLanguage()
                + "&sdk=" + Build.VERSION.SDK_INT;
    }
}
