/*
 * Apply-button state that shows the apply title and description and binds an ApplyClickListener.
 * The static applyTheme reports an APPLY event, starts the activity given by
 * ThemeUtils.createThemeIntent, and then schedules an ApplyDelayedTask for the state.
 */
package theme.typany.com.themepkg.state;

import android.os.Handler;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ReportEvent;
import theme.typany.com.themepkg.Utils.ThemeUtils;

// State used to apply the theme.
//
// Action:
//   - on click -> apply.
public final class ApplyState extends ActionState {

    static void applyTheme(ApplyState state, ActionButtonController holder) {
        EventTracker.getInstance().report(ReportEvent.APPLY);

        // Apply the theme manually.
        holder.getContext().startActivity(ThemeUtils.createThemeIntent());
        // Run the delayed task 2 seconds later.
        Handler handler = new Handler();
        long delay = 2 * 1000;
        // The Handler created just above uses the calling thread's Looper, so applyTheme needs a
        // thread that has one, such as the main thread. The task runs on that thread after 2 *
        // 1000 = 2000 ms.
        handler.postDelayed(new ApplyDelayedTask(state), delay);
    }

    @Override
    public final void updateTitle() {
        ActionButtonController holder = this.getHolder();

        // Update the title
        holder.actionButton.setText(holder.getContext().getString(R.string.apply));
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        holder.descriptionText.setText(holder.getContext().getString(R.string.apply_desc));
    }

    @Override
    public final void bindClick() {
        final ActionButtonController holder = this.getHolder();
        holder.actionButton.setOnClickListener(new ApplyClickListener(this, holder));
    }

}
