/*
 * Holds one list row: the ImageView found by id in the row view, plus the id and path of the theme
 * that the adapter binds to it.
 */
package theme.typany.com.themepkg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

final class SkinViewHolder extends RecyclerView.ViewHolder {
    public String skinId;
    public String skinPath;
    public ImageView skinImage;

    public SkinViewHolder(View v) {
        super(v);

        skinImage = (ImageView) v.findViewById(R.id.iv_skin);
    }
}
