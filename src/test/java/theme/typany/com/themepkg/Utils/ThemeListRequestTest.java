/*
 * Checks that ThemeListRequest turns a theme list cut off inside its JSON into a Volley ParseError
 * rather than a result.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeListRequestTest {

    @Test
    public void aBrokenThemeListIsAParseError() {
        ThemeListRequest request = new ThemeListRequest(new ThemeRequestState(), "https://api.themestore.example/", null, null);
        // The body ends right after "name":, so parsing it as JSON cannot succeed.
        NetworkResponse response = new NetworkResponse("{\"themes\":[{\"name\":".getBytes());
        assertTrue(request.parseNetworkResponse(response).error instanceof ParseError);
    }
}
