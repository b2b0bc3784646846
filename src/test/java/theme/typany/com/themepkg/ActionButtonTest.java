/*
 * Robolectric tests of the header's action button in each device setup. Apply exports the skin,
 * preview and info file to a bridge folder and starts the keyboard. Download fetches the APK
 * through the store server and then offers the install. Install opens an APK that is already
 * downloaded. With the market present, the button exports the theme and opens the keyboard's
 * market page. Each test arranges the keyboard, market, files, network or permissions, clicks the
 * button, and checks the files written, the toasts shown and the intents started.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.Utils.ThemeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActionButtonTest extends AppTest {

    /**
     * Reads the whole file as UTF-8 text, so exported files can be compared with expected strings.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void applyExportsTheThemeSendsItToTheKeyboardAndCloses() throws Exception {
        installKeyboard(true);
        MainActivity activity = openMain();
        button(activity).performClick();
        // The skin that installLib wrote as lib8000000764.so comes out unchanged as skin.ssf, and
        // .info holds the id and name joined by @.
        assertEquals("skin of 8000000764", read(new File(ThemeUtils.bridgePath, "skin.ssf")));
        assertTrue(new File(ThemeUtils.bridgePath, "preview.png").isFile());
        assertEquals("8000000764@Pink Star Unicorn Heart", read(new File(ThemeUtils.bridgePath, ".info")));
        // The keyboard is started by package with the theme id as an extra; the activity then
        // finishes over later looper turns, hence waitFor.
        Intent theme = nextStarted(activity);
        assertEquals("com.typany.ime", theme.getPackage());
        assertEquals("8000000764", theme.getStringExtra("theme_id"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void applyWithAKeyUsesTheV1SkinAndBridge() throws Exception {
        installKeyboard(true);
        MainActivity activity = openMain();
        // With a non-empty key, the _v1 lib file is exported as the skin into the V1 bridge
        // folder, and the key is appended to the info line.
        File lib = new File(activity.getFilesDir().getParent(), "lib");
        Files.write(new File(lib, "lib8000000764_v1.so").toPath(), "v1 skin".getBytes("UTF-8"));
        ThemeUtils.key = "k1";
        button(activity).performClick();
        assertEquals("v1 skin", read(new File(ThemeUtils.bridgePathV1, "skin.ssf")));
        assertEquals("8000000764@Pink Star Unicorn Heart@k1", read(new File(ThemeUtils.bridgePathV1, ".info")));
    }

    @Test
    public void withoutStoragePermissionApplyAsksAgainInsteadOfExporting() {
        installKeyboard(true);
        MainActivity activity = openMain();
        // Read permission is denied after the screen opens and ready is cleared, so the click
        // requests write permission and exports nothing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ThemeUtils.ready = false;
        button(activity).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(ThemeUtils.bridgePath, "skin.ssf").exists());
        // The permission request appears as a started activity, and nothing, such as the keyboard,
        // is started after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());
        assertNull(nextStarted(activity));
    }

    @Test
    public void downloadFetchesTheKeyboardThenInstallsIt() throws Exception {
        MainActivity activity = openMain();
        button(activity).performClick();
        // No keyboard is installed, so the button downloads; the install intent only comes once
        // the download thread ends.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = nextStarted(activity);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The saved APK has the length of the file the store server serves, and the button shows
        // again once the download is done.
        assertEquals(new File("stubs/store-data/media/Res/ime-arm-release-for-theme.apk").length(), apk.length());
        waitFor(() -> button(activity).getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadShowsProgressAndOnFailureSaysSoAndBringsTheButtonBack() throws Exception {
        MainActivity activity = openMain();
        // A loopback socket that accepts the connection but never answers keeps the download open
        // once the https proxy port points at it; the ten-second accept timeout stops a hung test.
        try (ServerSocket silentServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            silentServer.setSoTimeout(10000);
            System.setProperty("https.proxyPort", String.valueOf(silentServer.getLocalPort()));
            button(activity).performClick();
            Socket download = silentServer.accept();
            // 300 ms of looper time matches the repost delay of the progress check, so by now the
            // panel is shown and the button is hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, header(activity).findViewById(R.id.progresspanel).getVisibility());
            assertEquals(View.GONE, button(activity).getVisibility());
            // Closing the socket fails the download, which toasts an error, restores the button
            // and hides the panel.
            download.close();
        }
        waitFor(() -> "Download failed, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, button(activity).getVisibility());
        assertEquals(View.GONE, header(activity).findViewById(R.id.progresspanel).getVisibility());
    }

    @Test
    public void aRecentPartialDownloadIsWaitedForAndAStaleOneFetchedAgain() throws Exception {
        // A fresh .part file counts as a download still running, so the first click only toasts a
        // wait. Set four minutes back, the file is stale, and the second click downloads again
        // until the finished APK appears.
        File part = downloaded("typany_input.apk.part");
        MainActivity activity = openMain();
        button(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading, please wait.", ShadowToast.getTextOfLatestToast());

        part.setLastModified(System.currentTimeMillis() - 4 * 60 * 1000);
        button(activity).performClick();
        waitFor(() -> new File(part.getParent(), "typany_input.apk").isFile());
    }

    @Test
    public void aFinishedApkLeftByAnEarlierDownloadIsFetchedAgainAndInstalled() throws Exception {
        // With the keyboard lacking the theme intent and no market, the button reads Download even
        // with an APK present, so it fetches anew and then offers the install.
        installKeyboard(false);
        downloaded("typany_input.apk");
        MainActivity activity = openMain();
        button(activity).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", nextStarted(activity).getType());
    }

    @Test
    public void downloadWithoutNetworkAsksForIt() {
        MainActivity activity = openMain();
        // With no active network, the click toasts a network error instead of downloading.
        networkOff();
        button(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed please check your network and retry.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOpensTheDownloadedApk() throws Exception {
        // No keyboard plus an APK in the downloads folder make the button Install, which opens
        // that file at once through a file URI.
        File apk = downloaded("typany_input.apk");
        MainActivity activity = openMain();
        button(activity).performClick();
        Intent install = nextStarted(activity);
        assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void openImeAndUpdateExportTheThemeAndOpenTheKeyboardsMarketPage() {
        // With only the market present, the button exports the theme and opens the keyboard's
        // market page with a referrer carrying this theme's id.
        installMarket();
        MainActivity openIme = openMain();
        button(openIme).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.typany.ime&referrer=tapk_8000000764",
                nextStarted(openIme).getDataString());
        assertTrue(new File(ThemeUtils.bridgePath, "skin.ssf").isFile());

        // With the keyboard installed without the theme intent and the market present, the label
        // is Update and it opens the same page.
        installKeyboard(false);
        MainActivity update = openMain();
        assertEquals("Update", button(update).getText().toString());
        button(update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.typany.ime&referrer=tapk_8000000764",
                nextStarted(update).getDataString());
    }

    @Test
    public void withoutAnAppForTheMarketPageSaysSo() {
        installMarket();
        MainActivity activity = openMain();
        // checkActivities makes starting an intent that nothing resolves fail; the https market
        // link resolves to nothing, so the click toasts instead.
        shadowOf(app).checkActivities(true);
        button(activity).performClick();
        assertEquals(activity.getString(R.string.cannot_gomarket_message), ShadowToast.getTextOfLatestToast());
    }
}
