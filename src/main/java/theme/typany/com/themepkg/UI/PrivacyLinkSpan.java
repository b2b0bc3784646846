/*
 * A clickable text span that opens its URL with an ACTION_VIEW intent, started from the clicked
 * widget's context. The string is parsed into a Uri only when the span is clicked.
 */
package theme.typany.com.themepkg.UI;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class PrivacyLinkSpan extends ClickableSpan {

    private final String url;

    public PrivacyLinkSpan(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
