/*
 * Feeds a RecyclerView with one fixed header view followed by one row per ThemeInfo in skins, so
 * adapter position p maps to skins index p - 1. View type 0 wraps the shared headerView as it is,
 * while type 1 inflates a skin row and attaches the single shared click listener. Binding a row
 * stores the theme's id and path on its SkinViewHolder, puts the holder in the row view's tag, and
 * passes the image URL to the ImageLoader singleton with display options built once in the
 * constructor. If skins is null, only the header row exists.
 */
package theme.typany.com.themepkg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.lang.ref.WeakReference;
import java.util.List;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

import theme.typany.com.themepkg.model.ThemeInfo;

public final class SkinListAdapter extends RecyclerView.Adapter {
    public View headerView;
    public List<ThemeInfo> skins;
    public WeakReference<Context> contextRef;
    private final DisplayImageOptions displayOptions;
    /**
     * One listener instance, built with this adapter, is shared by every skin row; each row's tag
     * holds its SkinViewHolder, set in onBindViewHolder.
     */
    View.OnClickListener itemClickListener = new SkinItemClickListener(this);


    public SkinListAdapter() {
        // Images are cached on disk but not in memory, and the default skin drawable is shown both
        // while loading and after a failed load.
        DisplayImageOptions.Builder cacheOption = new DisplayImageOptions.Builder();
        cacheOption.cacheOnDisk(true);
        cacheOption.cacheInMemory(false);
        cacheOption.showImageOnFail(R.drawable.skin_default);
        cacheOption.showImageOnLoading(R.drawable.skin_default);
        cacheOption.bitmapConfig(Bitmap.Config.ARGB_8888);

        this.displayOptions = cacheOption.build();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SkinViewHolder holder = null;
        // Type 0 comes only from position 0 (see getItemViewType), so the header view is wrapped
        // without inflating anything and gets no click listener.
        if (viewType == 0) {
            holder = new SkinViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_skin, parent, false);
            holder = new SkinViewHolder(view);
            holder.itemView.setOnClickListener(itemClickListener);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Position 0 is the header, the skins start at position 1.
        final boolean isSkinItem = position != 0;

        if (isSkinItem) {
            SkinViewHolder holder = (SkinViewHolder) viewHolder;
            // Subtract one to skip the header: position 1 reads skins.get(0), and position n reads
            // skins.get(n - 1).
            ThemeInfo theme = skins.get(position - 1);
            Log.i("ThemeApk", "get theme. " + theme.name + " url: " + theme.url);
            // Storing the holder as the row's tag, together with the theme id and path, keeps this
            // theme's data reachable from the clicked view.
            holder.itemView.setTag(holder);
            holder.skinId = theme.id;
            holder.skinPath = theme.path;

            String imageUrl = theme.url;
            if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file")) {
                imageUrl = "file://" + imageUrl;
            }

            ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(holder.skinImage), displayOptions);
        }
    }


    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        // This is always one more than the skin count, to make room for the header. With 4 skins
        // it returns 5.
        return skins == null ? 1 : skins.size() + 1;
    }


}
