/*
 * Shows desc in a short toast, then resets MainActivity's state button through
 * initializeStateButton. As a Runnable it can be posted to the UI thread.
 */
package theme.typany.com.themepkg;

import android.widget.Toast;

final class ResetButtonRunnable implements Runnable {

    private final MainActivity activity;
    private final String desc;

    ResetButtonRunnable(MainActivity activity, String desc) {
        this.activity = activity;
        this.desc = desc;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
        activity.initializeStateButton();
    }
}
