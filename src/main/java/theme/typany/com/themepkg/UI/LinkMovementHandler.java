/*
 * A LinkMovementMethod subclass that adds no behaviour of its own.
 */
package theme.typany.com.themepkg.UI;

import android.text.method.LinkMovementMethod;

public final class LinkMovementHandler extends LinkMovementMethod {
}
