/*
 * Drives InterstitialAdActivity under Robolectric and checks each way it hands over to
 * MainActivity: no network, a served interstitial, no fill, a load that is never answered, and
 * back pressed early. Delayed work and the answers the stubbed AdRequest posts run as idle() moves
 * the main looper's clock, so each timing test checks that nothing has started just before a
 * deadline and that MainActivity has just after it.
 */
package theme.typany.com.themepkg;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import theme.typany.com.themepkg.ads.AdController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    /**
     * The ad handed to AdRequest.serveNext; while its queue holds an ad, the stub answers the next
     * load with onAdLoaded instead of no fill.
     */
    private static NativeContentAd ad() {
        return new NativeContentAd("Headline", "Body", "Open", "Advertiser", null, null);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertMainOpened(InterstitialAdActivity splash) {
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkOpensMainAfterASecondAndAHalf() {
        networkOff();
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        // Nothing at 1400 ms but MainActivity by 1600 ms brackets the no-network delay of a second
        // and a half.
        idle(1400);
        assertNull(nextStarted(splash));
        idle(200);
        assertMainOpened(splash);
    }

    @Test
    public void servedInterstitialShowsThenOpensMainWhenClosed() {
        // Queued before setup() so the activity's first load is filled; the stubbed show() posts
        // opened and closed together, so 100 ms covers both flags.
        AdRequest.serveNext(ad());
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        idle(100);
        AdController.Slot slot = AdController.getInstance().slots.primary;
        assertTrue(slot.isAdLoaded);
        assertTrue(slot.isAdClosed);
        assertMainOpened(splash);
    }

    @Test
    public void noFillOpensMain() {
        // With no ad queued, the stub's posted answer is onAdFailedToLoad with the no-fill code.
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        idle(100);
        assertMainOpened(splash);
    }

    @Test
    public void unansweredLoadOpensMainAfterTenSeconds() {
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        // Clearing AdController's listener leaves the load unanswered, so nothing starts by 9000
        // ms and MainActivity starts by 10100 ms, around the ten-second timeout.
        AdController.getInstance().listener = null;
        idle(9000);
        assertNull(nextStarted(splash));
        idle(1100);
        assertMainOpened(splash);
    }

    @Test
    public void backBeforeTheAdOpensMainOnce() {
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        splash.onBackPressed();
        assertMainOpened(splash);
        // Idling past that timeout, then finding no further start, shows back did not leave a
        // second launch pending.
        idle(11000);
        assertNull(nextStarted(splash));
    }
}
