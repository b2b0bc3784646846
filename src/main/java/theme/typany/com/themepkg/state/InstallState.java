package theme.typany.com.themepkg.state;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

// State used to install the downloaded ime.
//
// Action:
//   - on click -> install the downloaded apk.
public final class InstallState extends ActionState {
    /**
     * The holder must be set before these methods run.
     */
    @Override
    public final void updateTitle() {
        ActionButtonController holder = this.getHolder();

        // Update the title
        holder.actionButton.setText(holder.getContext().getString(R.string.install));
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        holder.descriptionText.setText(holder.getContext().getString(R.string.install_desc));
    }

    @Override
    public final void bindClick() {
        final ActionButtonController holder = this.getHolder();
        // Replaces any earlier click listener on the button.
        holder.actionButton.setOnClickListener(new InstallClickListener(this, holder));
    }
}
