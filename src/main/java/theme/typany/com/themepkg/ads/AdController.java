package theme.typany.com.themepkg.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import theme.typany.com.themepkg.ads.callback.AdLoadCallback;

// Loads the interstitial ad and shows it.
public final class AdController {

    public static final class Slot {
        public InterstitialAd ad;
        public boolean isAdLoaded;
        public boolean isAdClosed;
    }

    public static final class Slots {
        public Slot primary;
        public Slot secondary;
    }

    private static final AdController instance = new AdController();

    private Context context;
    public final Slots slots = new Slots();
    // Show the ad as soon as it loads: on while the splash waits for it.
    public boolean autoShow = true;
    // Told how the load ends, and when the auto-shown ad closes (the splash).
    public AdLoadCallback loadCallback;
    // Told when the ad asked for by showAd() closes, or that none can show.
    public AdLoadCallback callback;
    // The SDK listener of the interstitial in slots.primary; once cleared, its events reach no callback.
    public AdListener listener;

    private AdController() {
    }

    public static void init(Context context) {
        instance.context = context;
    }

    public static AdController getInstance() {
        return instance;
    }

    public final void loadAd(String unitId) {
        Slot slot = new Slot();
        slot.ad = new InterstitialAd(context);
        slot.ad.setAdUnitId(unitId);
        listener = new SlotListener(slot);
        slot.ad.setAdListener(listener);
        slots.primary = slot;
        autoShow = true;
        slot.ad.loadAd(new AdRequest.Builder().build());
    }

    public final void showAd() {
        Slot slot = slots.primary;
        if (slot != null && slot.isAdLoaded && !slot.isAdClosed) {
            slot.ad.show();
        } else if (callback != null) {
            callback.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    private final class SlotListener extends AdListener {

        private final Slot slot;

        SlotListener(Slot slot) {
            this.slot = slot;
        }

        @Override
        public final void onAdLoaded() {
            slot.isAdLoaded = true;
            if (listener == this && autoShow && loadCallback != null) {
                loadCallback.onAdLoaded();
                slot.ad.show();
            }
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            if (listener == this && autoShow && loadCallback != null) {
                loadCallback.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public final void onAdClosed() {
            slot.isAdClosed = true;
            if (listener != this) {
                return;
            }
            if (autoShow && loadCallback != null) {
                loadCallback.onAdClosed();
            }
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }
}
