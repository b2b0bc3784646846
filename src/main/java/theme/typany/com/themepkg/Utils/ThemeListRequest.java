/*
 * A Volley GET request whose body Volley parses off the main thread into ThemeInfo objects.
 * deliverResponse then hands the finished list to the listener. Any JSON or charset problem
 * becomes a ParseError, which Volley routes to the error listener instead.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import theme.typany.com.themepkg.model.ThemeInfo;

/**
 * Requests the suggested themes: {"themes":[{"id","name","url","path"}]}.
 */
public final class ThemeListRequest extends Request<List<ThemeInfo>> {

    private final Response.Listener<List<ThemeInfo>> listener;

    public ThemeListRequest(ThemeRequestState state, String url,
                            Response.Listener<List<ThemeInfo>> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected final Response<List<ThemeInfo>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from the Content-Type header. Volley's
            // parseCharset falls back to ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON object, or has no "themes" array, throws here and fails
            // the whole request.
            JSONArray themes = new JSONObject(json).getJSONArray("themes");
            List<ThemeInfo> list = new ArrayList<>();
            // An item missing "id" or "url" throws JSONException and fails the whole list. A
            // missing "name" or "path" becomes an empty string through optString.
            for (int i = 0; i < themes.length(); i++) {
                JSONObject item = themes.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                theme.id = item.getString("id");
                theme.name = item.optString("name");
                theme.url = item.getString("url");
                theme.path = item.optString("path");
                list.add(theme);
            }
            // parseCacheHeaders lets Volley cache the parsed result according to the response's
            // cache headers.
            return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected final void deliverResponse(List<ThemeInfo> response) {
        listener.onResponse(response);
    }
}
