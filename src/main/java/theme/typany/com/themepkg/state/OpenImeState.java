package theme.typany.com.themepkg.state;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

// State used to get the ime from the market.
//
// Action:
//   - on click -> open the market page of the ime.
public final class OpenImeState extends ActionState {
    @Override
    public final void updateTitle() {
        // Uses the same title and description strings as DownloadState. Only the click action
        // differs.
        ActionButtonController holder = this.getHolder();

        // Update the title
        holder.actionButton.setText(holder.getContext().getString(R.string.download));
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        holder.descriptionText.setText(holder.getContext().getString(R.string.download_desc));
    }

    @Override
    public final void bindClick() {
        final ActionButtonController holder = this.getHolder();
        // Replaces any earlier click listener on the button.
        holder.actionButton.setOnClickListener(new OpenImeClickListener(this, holder));
    }
}
