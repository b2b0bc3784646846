/*
 * A Runnable that calls AdRequest.load, so the request can be scheduled. load itself then posts
 * its work to the main looper.
 */
package theme.typany.com.themepkg.ads.nativead;

public final class AdRequestTask implements Runnable {

    private final AdRequest request;

    public AdRequestTask(AdRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.load();
    }
}
