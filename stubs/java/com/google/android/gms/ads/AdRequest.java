// Stand-in for the Google Mobile Ads SDK's AdRequest. There is no ad server here: every load
// ends in no fill, unless a test or a run has handed serveNext() the ad to serve next.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayDeque;
import java.util.Deque;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Deque<NativeAd> served = new ArrayDeque<>();

    private AdRequest() {
    }

    public static synchronized void serveNext(NativeAd ad) {
        served.add(ad);
    }

    static synchronized NativeAd takeServed() {
        return served.poll();
    }

    // Answers a banner or interstitial load on the main looper.
    static void answer(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (takeServed() == null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
