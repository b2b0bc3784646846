/*
 * Gives the item at position 0 two spans and every other item one, so in a two-column grid the
 * first row is full width.
 */
package theme.typany.com.themepkg;

import android.support.v7.widget.GridLayoutManager;

final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    GridSpanSizeLookup(MainActivity activity) {
    }

    @Override
    public final int getSpanSize(int position) {
        // The header takes both columns.
        return position == 0 ? 2 : 1;
    }
}
