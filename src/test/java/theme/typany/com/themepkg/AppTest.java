/*
 * Base class for the Robolectric tests. Before each test it starts the store server from
 * stubs/store-data as the proxy, mounts storage, grants both storage permissions, installs the lib
 * files and resets the static ThemeUtils, AdManager and EventTracker state. After each test it
 * stops the server. Its helpers install the keyboard or market, cut the network, open the main
 * screen and reach its header and button; waitFor drives the main looper while background threads
 * work.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.com.themepkg.adapter.SkinListAdapter;
import theme.typany.com.themepkg.ads.AdManager;
import themestore.ThemeStoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The device as the tests set it up: storage mounted and allowed, the theme installed, the store stand-in.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ThemeStoreServer store;
    Application app;

    @Before
    public final void setUpDevice() throws Exception {
        store = ThemeStoreServer.start(new File("stubs/store-data"));
        store.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.installLib(app);
        // These static fields are set on every run, so a value changed by one test does not reach
        // the next.
        ThemeUtils.ready = true;
        ThemeUtils.key = "";
        ThemeUtils.bridgePath = Environment.getExternalStorageDirectory() + "/Typany/Bridge";
        ThemeUtils.bridgePathV1 = Environment.getExternalStorageDirectory() + "/Typany/Bridge_v1";
        AdManager.init(app);
        AdManager.getInstance().nativeAdInfo = null;
        // A fresh tracker: Volley holds back a ping-back while the same one, whose answer a finished test dropped, is open.
        Field tracker = EventTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
    }

    @After
    public final void stopStore() throws Exception {
        store.stop();
    }

    /**
     * Registers the keyboard package; with withThemeIntent the theme intent also resolves to it,
     * which turns the button into Apply instead of Download or Update.
     */
    final void installKeyboard(boolean withThemeIntent) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.typany.ime";
        shadowOf(app.getPackageManager()).installPackage(info);
        if (withThemeIntent) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(ThemeUtils.createThemeIntent(),
                    resolveInfo("com.typany.ime"));
        }
    }

    final void installMarket() {
        // Once this market intent for the app's own package resolves, a keyboard without the theme
        // intent gets Update instead of Download.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("com.android.vending"));
    }

    /**
     * Builds the smallest ResolveInfo the shadow package manager accepts: the package, an activity
     * name, and application info carrying the package.
     */
    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    final void networkOff() {
        // A null active network reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    final MainActivity openMain() {
        // Each call creates, starts, resumes and shows a new MainActivity, so it reflects the
        // setup made before it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static SkinListAdapter adapter(MainActivity activity) {
        return (SkinListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    static View header(MainActivity activity) {
        // Header views are looked up through the adapter's headerView.
        return adapter(activity).headerView;
    }

    static Button button(MainActivity activity) {
        return (Button) header(activity).findViewById(R.id.active);
    }

    // Runs the main looper until the condition holds, while other threads work.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep and 50 ms of looper time, about ten seconds,
        // before the final assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    // A file in the download folder, as a download leaves it.
    static File downloaded(String name) throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File file = new File(downloads, name);
        // Writes a one-byte file, replacing any earlier file of that name.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    static Intent nextStarted(Activity activity) {
        // Pops the next started intent, so each call returns the following one, and null once none
        // is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
