package theme.typany.com.themepkg.state;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

// State used to install the downloaded ime.
//
// Action:
//   - on click -> install the downloaded apk.
public final class InstallState extends ActionState {
    @Override
    public final void updateTitle() {
        ActionButtonController holder = this.getHolder();

        // Update the title
        CharSequence text = holder.getContext().getText(R.string.install);
        String title = text.toString();

        holder.actionButton.setText(title);
    }

    @Override
    public final void updateDescription() {
        ActionButtonController holder = this.getHolder();

        // Update the description
        CharSequence descText = holder.getContext().getText(R.string.install_desc);
        String description = descText.toString();

        holder.descriptionText.setText(description);
    }

    @Override
    public final void bindClick() {
        final ActionButtonController holder = this.getHolder();
        holder.actionButton.setOnClickListener(new InstallClickListener(this, holder));
    }
}
