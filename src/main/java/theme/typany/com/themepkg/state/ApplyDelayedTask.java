/*
 * Finishes the activity behind the state's controller. The controller's context must be an
 * Activity, or the cast throws ClassCastException.
 */
package theme.typany.com.themepkg.state;

import android.app.Activity;

final class ApplyDelayedTask implements Runnable {

    private final ApplyState state;

    ApplyDelayedTask(ApplyState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        ((Activity) state.getHolder().getContext()).finish();
    }
}
