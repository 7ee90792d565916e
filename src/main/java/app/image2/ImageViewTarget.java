package app.image2;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import v6.t_2;
import y3.b_2;

/**
 * Binds styled attributes to an ImageView, which is handed to the superclass wrapped in b_2.
 */
public final class ImageViewTarget extends x3.a_2<b_2, ImageView> {
    public ImageViewTarget(ImageView view) {
        super(new b_2(view));
    }

    /**
     * Each call builds a fresh applier and copies field c into it before applying the style.
     */
    @Override
    public void b(z3.b_2 style) {
        x3.a_2 applier = new b.a_2(b);
        applier.c = c;
        applier.a(style);
    }

    @Override
    public int[] c() {
        return t_2.A;
    }

    @Override
    public void e(z3.b_2 style, a4.b_2 attributes) {
        b.getContext().getResources();
    }

    /**
     * Indices 1, 2 and 0 are each handled only when j returns true for that index; otherwise the
     * view keeps its current scale type, tint or drawable.
     */
    @Override
    public void d(z3.b_2 style, a4.b_2 attributes) {
        b.getContext().getResources();
        if (attributes.j(1)) {
            y3.a_2 proxy = (b_2) a;
            int index = attributes.f(1);
            // Out-of-range indices fall back to FIT_CENTER
            boolean inRange = index >= 0 && index <= b_2.b.length - 1;
            ((ImageView) proxy.a).setScaleType(inRange ? b_2.b[index] : ImageView.ScaleType.FIT_CENTER);
        }
        if (attributes.j(2)) {
            y3.a_2 proxy = (b_2) a;
            ColorStateList tint = attributes.b(2);
            ((ImageView) proxy.a).setImageTintList(tint);
        }
        if (attributes.j(0)) {
            y3.a_2 proxy = (b_2) a;
            Drawable drawable = attributes.d(0);
            ((ImageView) proxy.a).setImageDrawable(drawable);
        }
    }
}
