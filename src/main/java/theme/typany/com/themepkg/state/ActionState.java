package theme.typany.com.themepkg.state;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.Utils.ThemeUtils;

// Base class of button state
public abstract class ActionState {

    /**
     * Must be set through setHolder before updateTitle, updateDescription, bindClick or
     * checkStoragePermission run, because they all read it.
     */
    protected ActionButtonController holder;

    /**
     * Get the holder that this state belongs to.
     *
     * @return the holder that this object belongs to.
     */
    public final ActionButtonController getHolder() {
        return this.holder;
    }

    /**
     * Set the holder that this state belongs to.
     *
     * @param holder the holder that this state belongs to.
     */
    public final void setHolder(ActionButtonController holder) {
        this.holder = holder;
    }

    /**
     * Update the action button's title for this state.
     */
    public abstract void updateTitle();

    /**
     * Update the description text view for this state.
     */
    public abstract void updateDescription();

    /**
     * Bind the click listener to the action button.
     */
    public abstract void bindClick();

    /**
     * Method called when this state is destroyed.
     */
    protected void onDestroy() {
    }

    /**
     * Show a toast if the external storage is unreachable, and request for
     * WRITE_EXTERNAL_STORAGE permission if needed.
     */
    protected final void checkStoragePermission() {
        // The toast does not stop the method, so the permission check still runs when storage is
        // unreachable.
        if (!ThemeUtils.isExternalStorageMounted()) {
            CharSequence text = holder.getContext().getText(R.string.externalStorageUnreachable);
            Toast.makeText(holder.getContext(), text, Toast.LENGTH_SHORT).show();
        }
        // Check self permission for android 6.0 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The holder's context must be an Activity, or the cast in requestPermissions throws.
            // The request code is 0.
            int readPermission = holder.getContext().checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) holder.getContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

}
