/*
 * Shows a full-screen loading animation while ads are fetched, then hands off to MainActivity. On
 * creation it starts a background native-ad request for MainActivity's header. If a network is
 * available it also loads an interstitial ad and starts a countdown timer. Otherwise it moves on
 * after a short delay. goToNextPage is the single exit, reached from the back key, the no-network
 * delay or the callback and timer objects created here.
 */
package theme.typany.com.themepkg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.com.themepkg.ads.AdController;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.com.themepkg.ads.NativeAdRequestListener;
import theme.typany.com.themepkg.ads.callback.AdLoadCallback;
import theme.typany.com.themepkg.ads.nativead.AdRequest;
import theme.typany.com.themepkg.ads.nativead.AdRequestTask;

public class InterstitialAdActivity extends Activity {

    static final String TAG = InterstitialAdActivity.class.getSimpleName();
    private Context mContext;

    boolean isAdsShowing = false;
    /**
     * Created with this activity, so the interstitial loader can reach back into it once the ad
     * has loaded or failed.
     */
    private AdLoadCallback adsLoaderCallBack = new InterstitialLoadCallback(this);

    static final int countdownTime = 10000;
    private CountDownTimer mTimer;
    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads);
        final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(FULL_SCREEN, FULL_SCREEN);
        EventTracker.init(getApplicationContext());
        mContext = this;
        // Runs on its own thread and fills AdManager's shared native-ad data, which MainActivity
        // later reads to build its header ad.
        requestNativeAds();
        imageView  = (ImageView) findViewById(R.id.imagegif);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) getResources().getDrawable(R.drawable.image_loading);

        imageView.setImageDrawable(frameAnimation);
        frameAnimation.start();

        // Without a network no interstitial is requested; the 1500 ms delay keeps the loading
        // animation on screen briefly before the hand-off.
        if (!ThemeUtils.isNetworkAvailable(this)) {
            Log.i(TAG, "no network go to next page directly.");
            new Handler().postDelayed(new GoToNextPageRunnable(this), 1500);
        } else {
            Log.i(TAG, "start request inters ads.");
            requestIntersAds();
        }

    }

    private void requestNativeAds() {

        AdManager.init(this);
        AdManager mgr = AdManager.getInstance();
        AdRequest request = new AdRequest(mgr.context);
        request.setListener(new NativeAdRequestListener(mgr, request));
        new Thread(new AdRequestTask(request)).start();
    }

    private void requestIntersAds() {
        AdController.init(getApplicationContext());
        // The callback must be set before loadAd so that the load result reaches this activity.
        AdController.getInstance().loadCallback = adsLoaderCallBack;
        AdController.getInstance().loadAd("ca-app-pub-0000000000000000/0000000000");
        // The timer starts only after the load request, as a limit on how long this screen waits
        // for the ad.
        mTimer = new AdCountdownTimer(this);
        mTimer.start();
    }

    @Override
    public void onBackPressed() {

        if (AdController.getInstance() != null) {
            // Clearing the listener first means an ad that finishes loading after the user leaves
            // has no listener to report to.
            AdController.getInstance().listener = null;
        }
        Log.i(TAG, "back pressed before goto next page.");
        goToNextPage();
    }

    public void goToNextPage() {

        // The drawable is the AnimationDrawable set in onCreate, so the cast holds; stopping it
        // ends the frame loop before the activity closes.
        if (imageView != null && imageView.getDrawable() != null) {
            AnimationDrawable loadingAnim = (AnimationDrawable)imageView.getDrawable();
            loadingAnim.stop();
        }
        Log.i(TAG, "go to next page.");
        try {
            // Marks the ad as handled and turns off auto-show so that a late interstitial is not
            // displayed over MainActivity; the catch covers either singleton being unset.
            AdManager.getInstance().isShown = true;
            AdController.getInstance().autoShow = false;
            releaseTimer();
            isAdsShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finishing first removes this screen from the back stack, so Back in MainActivity does
        // not return to the loading page.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    final void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
