/*
 * Card that, on each measure, sets the height of its child iv_skin from the width it is offered,
 * then measures as usual.
 */
package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

public class SkinCardView extends CardView {


    public SkinCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final float ratio = 0.7148594f;
        int height = (int) (width * ratio);
        // The height is set before super.onMeasure so this pass already measures the image at it;
        // a width of 500 gives (int) 357.43 = 357.
        View ivSkin = findViewById(R.id.iv_skin);
        ViewGroup.LayoutParams lp = ivSkin.getLayoutParams();
        lp.height = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
