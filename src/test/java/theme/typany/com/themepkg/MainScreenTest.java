/*
 * Tests of the main screen as it opens: the theme name and preview from the lib files, the button
 * label for each keyboard and market setup, sharing, the user agreement link, the ping-back, the
 * storage permission flow, and the suggested themes fetched from the store server, including a
 * failed fetch and its retry.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import themestore.ThemeStoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void showsTheThemeFromConfigAndTheLibFolder() {
        MainActivity activity = openMain();
        assertEquals("Pink Star Unicorn Heart", ((TextView) header(activity).findViewById(R.id.themename)).getText().toString());
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) header(activity).findViewById(R.id.preview)).getDrawable();
        // The preview decoded from libpreview8000000764.so is checked by its 250-pixel width.
        assertEquals(250, preview.getBitmap().getWidth());
    }

    @Test
    public void keyboardWithThemeIntentOffersApply() {
        installKeyboard(true);
        assertEquals("Apply", button(openMain()).getText().toString());
    }

    @Test
    public void keyboardWithoutThemeIntentOffersUpdateThroughTheMarketElseDownload() {
        installKeyboard(false);
        // The keyboard lacks the theme intent: the label is Download while no market resolves and
        // Update once one does, and each openMain reads the current setup.
        assertEquals("Download", button(openMain()).getText().toString());
        installMarket();
        assertEquals("Update", button(openMain()).getText().toString());
    }

    @Test
    public void withoutKeyboardOffersInstallOnceDownloadedAlsoAfterARestart() throws Exception {
        assertEquals("Download", button(openMain()).getText().toString());
        downloaded("typany_input.apk");
        // downloadPath is cleared as after a restart, so the next screen has to find the APK in
        // the downloads folder again to offer Install.
        ThemeUtils.downloadPath = null;
        assertEquals("Install", button(openMain()).getText().toString());
    }

    @Test
    public void shareSendsTheStoreLinkOfThisPackage() {
        MainActivity activity = openMain();
        header(activity).findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void userAgreementLinkOpensThePrivacyPage() {
        MainActivity activity = openMain();
        TextView agreement = (TextView) activity.findViewById(R.id.wizard_user_agreement);
        assertTrue(agreement.getText().toString().endsWith(activity.getString(R.string.wizard_user_agreement)));
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text holds exactly one clickable span, and clicking it opens the privacy
        // URL from resources.
        assertEquals(1, links.length);
        links[0].onClick(agreement);
        assertEquals(activity.getString(R.string.privacy_url), nextStarted(activity).getDataString());
    }

    @Test
    public void reportedEventsReachThePingBackWithTheThemeId() throws Exception {
        openMain();
        // Opening the screen reports THEME_NOT_INSTALLED; the store server records each ping-back
        // query, which starts with the theme id and event, ahead of the device parameters.
        waitFor(() -> store.pingbacks().stream().anyMatch(
                q -> q.startsWith("uid=8000000764&event=THEME_NOT_INSTALLED&")));
    }

    @Test
    public void grantedStorageMakesTheBridgeFolder() {
        // With read permission denied, the screen asks for write permission and makes no bridge
        // folder; granting it in the result callback creates the folder.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = openMain();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(new File(ThemeUtils.bridgePath).exists());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(ThemeUtils.bridgePath).isDirectory());
    }

    @Test
    public void suggestionsShowTheStoresThemesLessThisOneAndOpenTheirMarketPage() throws Exception {
        MainActivity activity = openMain();
        waitFor(() -> adapter(activity).skins != null);
        // Two suggestions load, Blue Galaxy first. The item at position 1 is waited for until the
        // grid lays it out, and tapping it opens its market page with the suggest referrer.
        assertEquals("Blue Galaxy", adapter(activity).skins.get(0).name);
        assertEquals(2, adapter(activity).skins.size());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=theme.typany.u8000000101&referrer=tapk_suggest",
                nextStarted(activity).getDataString());
    }

    @Test
    public void failedSuggestionsShowTheNoNetworkPanelAndTryAgainLoadsThem() throws Exception {
        // With the server stopped, the suggestion fetch fails and the no-network panel shows; Try
        // again hides it at once and reloads both themes from the new server.
        store.stop();
        MainActivity activity = openMain();
        waitFor(() -> activity.mNoNetworkLayout.getVisibility() == View.VISIBLE);
        // The new server goes into the field, so stopStore stops it after the test.
        store = ThemeStoreServer.start(new File("stubs/store-data"));
        store.useAsProxy();
        activity.findViewById(R.id.tryagian).performClick();
        assertEquals(View.GONE, activity.mNoNetworkLayout.getVisibility());
        waitFor(() -> adapter(activity).skins != null && adapter(activity).skins.size() == 2);
    }
}
