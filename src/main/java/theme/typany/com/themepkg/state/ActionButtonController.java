/*
 * Owns the ActionState that currently drives the button. setState first calls onDestroy on the
 * previous state. It then hands the new state this controller through setHolder, and only after
 * that asks it to update its title and description and bind its click handler. showMessage
 * forwards its text to ButtonStateListener.reset. destroy calls onDestroy and clears the state, so
 * a later setState or destroy does not destroy it again.
 */
package theme.typany.com.themepkg.state;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Holds the action button and the views around it, and the state that drives them.
public final class ActionButtonController {

    public final Button actionButton;
    public final TextView descriptionText;
    public final View progressLayout;
    private final Context context;
    private final ButtonStateListener listener;
    private ActionState state;

    public ActionButtonController(Context context, Button actionButton, TextView descriptionText,
                                  View progressLayout, ButtonStateListener listener) {
        this.context = context;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.progressLayout = progressLayout;
        this.listener = listener;
    }

    public final Context getContext() {
        return context;
    }

    public final void setState(ActionState state) {
        if (this.state != null) {
            this.state.onDestroy();
        }
        this.state = state;
        state.setHolder(this);
        state.updateTitle();
        state.updateDescription();
        state.bindClick();
    }

    public final void showMessage(String message) {
        listener.reset(message);
    }

    public final void destroy() {
        if (state != null) {
            state.onDestroy();
            state = null;
        }
    }
}
