/*
 * A FrameLayout that, after its children are drawn, paints the skin_image_mask drawable stretched
 * over its whole current area. Both constructors run init, which loads the mask and sets radius to
 * 6 dp in pixels, for example 18 px at density 3. setRadius only stores a new value.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

/**
 * Custom layout that draws a rounded corner mask over its children.
 */
public class RoundedLayout extends FrameLayout {

    private Drawable maskDrawable;

    private float radius;

    private Path clipPath = new Path();

    public RoundedLayout(Context context) {
        super(context);
        init();
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the mask lands on top of them. The bounds are reset on every
        // draw because the view's size can change between draws.
        super.dispatchDraw(canvas);
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    private void init() {
        // Here we use 6dp corner view as default.
        radius = getContext().getResources().getDisplayMetrics().density * 6;
        // ContextCompat loads the drawable for this context in the same way across API levels.
        maskDrawable = ContextCompat.getDrawable(getContext(), R.drawable.skin_image_mask);
    }

}
