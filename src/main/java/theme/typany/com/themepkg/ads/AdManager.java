/*
 * A process-wide holder for the current native ad. NativeAdRequestListener sets and clears
 * nativeAdInfo and viewListener here. getInstance returns null until init has run.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;

import theme.typany.com.themepkg.ads.model.NativeAdInfo;

// Keeps the native ad loaded at the splash for the main screen.
public final class AdManager {

    private static AdManager instance;

    public final Context context;
    public NativeAdInfo nativeAdInfo;
    public NativeAdRequestListener viewListener;
    public boolean isShown = false;

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance, keeping the application context. Being
     * synchronized, two concurrent first calls cannot create two instances.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
    }

    public static AdManager getInstance() {
        return instance;
    }
}
