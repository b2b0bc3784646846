/*
 * Holds the weak Handler reference that ResponseListener and ErrorListener both read before
 * posting.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

public final class ThemeRequestState {
    public WeakReference<Handler> handlerRef;
}
