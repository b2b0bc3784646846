/*
 * The Volley error callback for the theme-list request. It forwards the VolleyError as a MSG_ERROR
 * message to the Handler weakly held in the shared ThemeRequestState, and drops the error if that
 * Handler is gone.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {

    public static final int MSG_ERROR = 2;

    private final ThemeRequestState state;

    public ErrorListener(ThemeRequestState state) {
        this.state = state;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Handler handler = state.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(MSG_ERROR, error).sendToTarget();
        }
    }
}
