package theme.typany.com.themepkg.state;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

// State used to update the ime.
//
// Action:
//   - on click -> update the ime.
public final class UpdateState extends ActionState {
    @Override
    public final void updateTitle() {
        // The holder must be set before these methods run.
        ActionButtonController holder = this.getHolder();

        // Update the title
        holder.actionButton.setText(holder.getContext().getString(R.string.update));
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        holder.descriptionText.setText(holder.getContext().getString(R.string.update_desc));
    }

    @Override
    public final void bindClick() {
        final ActionButtonController holder = this.getHolder();
        // Replaces any earlier click listener on the button.
        holder.actionButton.setOnClickListener(new UpdateClickListener(this, holder));
    }
}
