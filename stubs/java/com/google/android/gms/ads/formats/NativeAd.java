// Stand-in for the Google Mobile Ads SDK's NativeAd: holds the texts and images it was made with.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, Drawable image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = image == null ? Collections.<Image>emptyList()
                : Collections.singletonList(new Image(image, null));
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Does nothing here, while the SDK's destroy frees the ad's resources.
     */
    public void destroy() {
    }

    public static final class Image {
        private final Drawable drawable;
        private final Uri uri;

        /**
         * The images made in this stub always have a null Uri, while the SDK's images carry their
         * image Uri.
         */
        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
