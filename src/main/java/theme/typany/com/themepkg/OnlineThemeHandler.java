/*
 * Brings the theme-list result to MainActivity on the main thread. ResponseListener and
 * ErrorListener post their messages here. Every message first hides both loading views. A
 * MSG_THEMES list then goes to notifyToShowData, and a MSG_ERROR shows the no-network layout.
 */
package theme.typany.com.themepkg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.Utils.ErrorListener;
import theme.typany.com.themepkg.Utils.ResponseListener;
import theme.typany.com.themepkg.model.ThemeInfo;

final class OnlineThemeHandler extends Handler {

    /**
     * Held weakly so that a queued message does not keep a destroyed activity alive. Once the
     * reference is cleared, messages are dropped.
     */
    private final WeakReference<MainActivity> activityRef;

    OnlineThemeHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.mLoading.setVisibility(View.GONE);
        activity.mLoadingView.hide();
        if (msg.what == ResponseListener.MSG_THEMES) {
            activity.notifyToShowData((List<ThemeInfo>) msg.obj);
        } else if (msg.what == ErrorListener.MSG_ERROR) {
            activity.mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
}
