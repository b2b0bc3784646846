/*
 * Tests of ads on the main screen: the banner below the list, the native ad that the splash loads
 * and the header then shows, and Apply while an interstitial is pending. AdRequest.serveNext
 * queues the ad that the next load receives.
 */
package theme.typany.com.themepkg;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.ads.AdController;
import theme.typany.com.themepkg.ads.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    @Test
    public void bannerShowsUnderTheListWhenServedAndHidesOnNoFill() {
        // One ad is queued, so only the first screen gets it; the second screen gets no fill, its
        // banner is hidden and isAdsShow stays false.
        AdRequest.serveNext(new NativeContentAd("Banner", "", "", "", null, null));
        MainActivity served = openMain();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, served.adView.getVisibility());
        assertTrue(served.adView.getChildAt(0) instanceof AdView);

        MainActivity noFill = openMain();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noFill.adView.getVisibility());
        assertFalse(noFill.isAdsShow);
    }

    // The splash loads the native ad; the main screen shows it in its header with Apply.
    private View headerAd(NativeAd ad, String adType) throws Exception {
        networkOff();
        AdRequest.serveNext(ad);
        Robolectric.buildActivity(InterstitialAdActivity.class).setup();
        waitFor(() -> AdManager.getInstance().nativeAdInfo != null);
        // A non-null adType replaces the recorded network, so the header builds the view for that
        // network.
        if (adType != null) {
            AdManager.getInstance().nativeAdInfo.adType = adType;
        }
        installKeyboard(true);
        RelativeLayout container = (RelativeLayout) header(openMain()).findViewById(R.id.ads_container);
        // Cleared after use, so the next call waits for a newly loaded ad and does not pick up
        // this one.
        AdManager.getInstance().nativeAdInfo = null;
        return container.getChildAt(0);
    }

    private static String headline(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdShowsInTheHeaderInTheViewOfItsKind() throws Exception {
        View install = headerAd(new NativeAppInstallAd("Install me", "Body", "Get", null, null), null);
        assertTrue(install instanceof NativeAppInstallAdView);
        assertEquals("Install me", headline(install, R.id.appinstall_headline));

        View content = headerAd(new NativeContentAd("Read me", "Body", "Open", "Shop", null, null), null);
        assertTrue(content instanceof NativeContentAdView);
        assertEquals("Shop", headline(content, R.id.contentad_advertiser));

        // Marked as MOB_VISTA, the content ad is laid out in a plain RelativeLayout instead of the
        // content ad view, but keeps the same headline id.
        View mobvista = headerAd(new NativeContentAd("Mobvista", "Body", "Open", "Shop", null, null), "MOB_VISTA");
        assertTrue(mobvista instanceof RelativeLayout);
        assertEquals("Mobvista", headline(mobvista, R.id.contentad_headline));
    }

    @Test
    public void applyStillAppliesWhenAnInterstitialIsPending() {
        // An empty slot is neither loaded nor closed, so showAd would report no fill, on which
        // ApplyAdListener applies the theme; the keyboard must still start.
        AdController.getInstance().slots.primary = new AdController.Slot();
        installKeyboard(true);
        MainActivity activity = openMain();
        button(activity).performClick();
        assertEquals("com.typany.ime", nextStarted(activity).getPackage());
    }
}
