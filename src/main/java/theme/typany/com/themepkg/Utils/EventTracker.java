/*
 * Queues reported events and turns each into a GET request on one Volley queue. It sends at once
 * when MainActivity.mImmediatlySendPingBack is set, and otherwise waits for a later flush. init
 * must run before getInstance, which returns null until then. The query string of device
 * parameters is built once, when the tracker is constructed, and is appended to every request.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import theme.typany.com.themepkg.MainActivity;

/**
 * Sends the reported events to the theme store's ping-back.
 */
public final class EventTracker implements Response.Listener<String> {

    private static EventTracker instance;

    private final String params;
    private final RequestQueue queue;
    private final List<ReportEvent> pending = new ArrayList<>();

    private EventTracker(Context context) {
        this.params = new RequestParamsBuilder(context).buildQuery();
        this.queue = Volley.newRequestQueue(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public final synchronized void report(ReportEvent event) {
        pending.add(event);
        if (MainActivity.mImmediatlySendPingBack) {
            flush();
        }
    }

    /**
     * Builds one URL per pending event, in the order they were reported, then empties the list so
     * no event is queued twice; responses are only logged.
     */
    public final synchronized void flush() {
        for (ReportEvent event : pending) {
            String url = "https://api.themestore.example/api/pingback?uid=" + ThemeUtils.themeId
                    + "&event=" + event.name() + "&" + params;
            queue.add(new StringRequest(Request.Method.GET, url, this, null));
        }
        pending.clear();
    }

    @Override
    public final void onResponse(String response) {
        Log.i("EventTracker", "ping back sent.");
    }
}
