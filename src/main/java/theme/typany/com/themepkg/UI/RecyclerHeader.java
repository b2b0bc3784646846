/*
 * An empty marker type with no fields or behavior.
 */
package theme.typany.com.themepkg.UI;

public final class RecyclerHeader {
}
