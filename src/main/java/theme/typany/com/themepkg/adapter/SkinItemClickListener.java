/*
 * Opens the market page for the skin whose SkinViewHolder is stored as the clicked view's tag,
 * using the context in the adapter's weak reference.
 */
package theme.typany.com.themepkg.adapter;

import android.view.View;

import theme.typany.com.themepkg.Utils.ThemeUtils;

final class SkinItemClickListener implements View.OnClickListener {

    private final SkinListAdapter adapter;

    SkinItemClickListener(SkinListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        SkinViewHolder holder = (SkinViewHolder) v.getTag();
        ThemeUtils.goToMarket(adapter.contextRef.get(), holder.skinId, false);
    }
}
