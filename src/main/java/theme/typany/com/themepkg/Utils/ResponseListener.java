/*
 * The Volley success callback for the theme-list request. It posts the parsed ThemeInfo list as a
 * MSG_THEMES message to the Handler weakly held in ThemeRequestState, and drops the list silently
 * when that Handler has been collected.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.android.volley.Response;

import java.util.List;

import theme.typany.com.themepkg.model.ThemeInfo;

public final class ResponseListener implements Response.Listener<List<ThemeInfo>> {

    public static final int MSG_THEMES = 1;

    private final ThemeRequestState state;

    public ResponseListener(ThemeRequestState state) {
        this.state = state;
    }

    @Override
    public final void onResponse(List<ThemeInfo> themes) {
        Handler handler = state.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(MSG_THEMES, themes).sendToTarget();
        }
    }
}
